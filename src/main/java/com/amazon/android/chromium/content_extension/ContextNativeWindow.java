/*
 * Gives the content view a NativeWindow backed by an Android Context. It refuses intents, logs
 * errors and forwards broadcasts to that Context.
 */
package com.amazon.android.chromium.content_extension;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.chromium.ui.gfx.NativeWindow;

/**
 * A simple context for the content view to get a link back to the Android {@link Context}.
 */
public class ContextNativeWindow extends NativeWindow {

    public ContextNativeWindow(Context context) {
        super(context);
    }

    @Override
    public boolean showIntent(Intent intent,
                              NativeWindow.IntentCallback callback,
                              String errorId) {
        Log.w(ContextNativeWindow.class.getName(),
              "ContextNativeWindow does not support showIntent");
        // Returning false tells the caller the intent was not shown, so the callback is never
        // used.
        return false;
    }

    @Override
    public void showError(String error) {
        Log.e(ContextNativeWindow.class.getName(), "ContextNativeWindow error: " + error);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        getContext().sendBroadcast(intent);
    }

}
