/*
 * Maps the cookie sync API onto the embedded cookie manager. sync flushes its store at once, the
 * lifecycle methods do nothing, and run is reported as unsupported.
 */
package com.amazon.android.webkit.embedded;

import android.content.Context;

import com.amazon.android.webkit.AmazonCookieSyncManager;

public class EmbeddedCookieSyncManager extends AmazonCookieSyncManager {

    private EmbeddedCookieManager mCookieManager;

    public EmbeddedCookieSyncManager(EmbeddedCookieManager cookieManager) {
        mCookieManager = cookieManager;
    }

    @Override
    public void createInstance(Context context) {

    }

    @Override
    public void sync() {
        mCookieManager.flushCookieStore();
    }

    @Override
    public void resetSync() {

    }

    @Override
    public void startSync() {

    }

    @Override
    public void stopSync() {

    }

    @Override
    public void run() {
        // Logs a warning and returns, unless the iron_throw_unsupported system property is exactly
        // "true"; in that case the exception is thrown to the caller.
        AmazonUnsupported.logOrThrow(EmbeddedCookieSyncManager.class.getName(),
                "Unsupported method",
                new UnsupportedOperationException());
    }
}
