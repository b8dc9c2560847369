package com.amazon.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * BroadcastReceiver which will receive the android.intent.action.PACKAGE_REPLACED Broadcast
 * Intent, which is triggered by the system as part of the process of updating this app.  Upon
 * receiving the Intent, it will launch the WarmupService.
 */
public class PackageReplacedReceiver extends BroadcastReceiver {
    // Class statics
    private static final String PACKAGE_REPLACED_INTENT = "android.intent.action.PACKAGE_REPLACED";
    private static final String TAG = PackageReplacedReceiver.class.getSimpleName();
    /**
     * Taken from the class, so only this receiver's own package matches.
     */
    private static final String PKG_NAME = PackageReplacedReceiver.class.getPackage().getName();
    private static final String LIBRARY_WARMER_SERVICE = WarmupService.class.getName();

    /**
     * Replacement broadcasts for other packages carry their own "package:" data and are ignored;
     * only null data or "package:com.amazon.webview" matches.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Start the WarmupService if this is an android.intent.action.PACKAGE_REPLACED Intent
        if (intent != null && intent.getAction().contentEquals(PACKAGE_REPLACED_INTENT)
                && (intent.getDataString() == null
                    || intent.getDataString().contentEquals("package:" + PKG_NAME))) {
            Log.i(TAG, "onReceive launching: " + LIBRARY_WARMER_SERVICE);
            // Built from an action string equal to WarmupService's class name and limited to this
            // package, since Android 5.0 refuses to start a service by an implicit intent.
            Intent warmupServiceIntent = new Intent(LIBRARY_WARMER_SERVICE);
            warmupServiceIntent.setPackage(context.getPackageName());
            context.startService(warmupServiceIntent);
        }
    }
}
