package com.amazon.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * BroadcastReceiver which will receive the android.intent.action.BOOT_COMPLETED Broadcast
 * Intent, which is triggered by the system once upon booting is completed.  Upon receiving the
 * Intent, it will launch the WarmupService.
 */
public class BootCompletedReceiver extends BroadcastReceiver {
    // Class statics
    private static final String BOOT_COMPLETED_INTENT = "android.intent.action.BOOT_COMPLETED";
    private static final String TAG = BootCompletedReceiver.class.getSimpleName();
    /**
     * Taken from the class, so the data check below always names the package this receiver lives
     * in.
     */
    private static final String PKG_NAME = BootCompletedReceiver.class.getPackage().getName();
    private static final String LIBRARY_WARMER_SERVICE = WarmupService.class.getName();

    /**
     * Starts the service only for BOOT_COMPLETED with either no data or data of exactly
     * "package:com.amazon.webview".
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Start the WarmupService if this is an android.intent.action.BOOT_COMPLETED Intent
        if (intent != null && intent.getAction().contentEquals(BOOT_COMPLETED_INTENT)
                && (intent.getDataString() == null
                    || intent.getDataString().contentEquals("package:" + PKG_NAME))) {
            Log.i(TAG, "onReceive  launching: " + LIBRARY_WARMER_SERVICE);
            // The service's class name is used as the action string, and the intent is limited to
            // this package, since Android 5.0 refuses to start a service by an implicit intent.
            Intent warmupServiceIntent = new Intent(LIBRARY_WARMER_SERVICE);
            warmupServiceIntent.setPackage(context.getPackageName());
            context.startService(warmupServiceIntent);
        }
    }
}
