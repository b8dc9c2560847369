/*
 * Stands in for the webkit update flow. An embedded webview is never reported as needing an
 * update, startUpdate only logs an error, and a ready listener is told of success at once.
 */
package com.amazon.android.webkit.embedded;

import android.content.Context;
import android.util.Log;

import com.amazon.android.webkit.AmazonWebKitUpdateHandler;
import com.amazon.android.webkit.AmazonWebKitUpdateReadyListener;

/** Implementation of AmazonWebKitUpdateHandler for embedded webviews */
public class EmbeddedWebKitUpdateHandler implements AmazonWebKitUpdateHandler {
    @Override
    public boolean isUpdateRequired(Context context) {
        return false;
    }

    @Override
    public void startUpdate() {
        Log.e(EmbeddedWebKitUpdateHandler.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
    }

    @Override
    public void setReadyListener(AmazonWebKitUpdateReadyListener listener) {
        if (listener != null) {
            // Called synchronously, before setReadyListener returns, since no update is ever
            // pending; a null listener is ignored.
            listener.onSuccess();
        }
    }
}
