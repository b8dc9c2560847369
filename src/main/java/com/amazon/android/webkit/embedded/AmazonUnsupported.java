package com.amazon.android.webkit.embedded;

import android.os.SystemProperties;
import android.util.Log;

/**
 * Helper class to determine if unsupported methods should throw or log.
 * <p>
 * By default the exception is only logged. Throwing is enabled only if the system property
 * {@code iron_throw_unsupported} is set to {@code true}.
 * </p>
 */
class AmazonUnsupported {
    /**
     * Flag that indicates if the given exception should be logged instead of thrown.
     * <p>
     * It is {@code true} unless the system property {@code iron_throw_unsupported} is explicitly
     * set to {@code true}.
     * </p>
     */
    static final boolean IS_THROW_DISABLED;
    static {
        String throwUnsupported =  SystemProperties.get("iron_throw_unsupported","");
        IS_THROW_DISABLED = !"true".equals(throwUnsupported);
    }

    static void logOrThrow(String tag, String msg, RuntimeException r) {
        if (!IS_THROW_DISABLED) {
            throw r;
        }
        Log.w(tag, msg, r);
    }
}
