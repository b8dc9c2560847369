// Stand-in for Chromium's Java window wrapper.
package org.chromium.ui.gfx;

import android.content.Context;
import android.content.Intent;

public abstract class NativeWindow {
    /**
     * Told of the result of an intent shown through the window.
     */
    public interface IntentCallback {
    }

    private final Context mContext;

    public NativeWindow(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract boolean showIntent(Intent intent, IntentCallback callback, String errorId);

    public abstract void showError(String error);

    public abstract void sendBroadcast(Intent intent);
}
