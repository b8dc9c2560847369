// Stand-in for Chromium's window wrapper around an Activity.
package org.chromium.ui.gfx;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class ActivityNativeWindow extends NativeWindow {
    public ActivityNativeWindow(Activity activity) {
        super(activity);
    }

    /**
     * Ignores callback and errorId and always returns true; Chromium's window starts for a result.
     */
    @Override
    public boolean showIntent(Intent intent, IntentCallback callback, String errorId) {
        ((Activity) getContext()).startActivity(intent);
        return true;
    }

    @Override
    public void showError(String error) {
        Log.e("ActivityNativeWindow", error);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        getContext().sendBroadcast(intent);
    }
}
