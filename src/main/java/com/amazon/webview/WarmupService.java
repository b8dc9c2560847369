package com.amazon.webview;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import org.chromium.content.app.LibraryLoader;

/**
 * Background service which will be launched after boot or after this app is updated.  The
 * service loads the native library ahead of time.
 */
public class WarmupService extends Service {
    // Class statics
    private static final String TAG = WarmupService.class.getSimpleName();
    private static final String NATIVE_LIBRARY = "amazonwebcontent";

    /**
     * Called by the system once this service has been started.
     *
     * @param intent the Intent specifying the service to start
     * @param flags additional data about this start request
     * @param startId a unique Integer representing this specific request to start
     * @return the mode to be used when the service is restored by the system
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass result is discarded; START_STICKY is always returned below.
        super.onStartCommand(intent, flags, startId);

        // Just time the loading of the Amazon Web Engine library
        long startNanos = System.nanoTime();
        {
            // Load the native library.
            LibraryLoader.setLibraryToLoad(NATIVE_LIBRARY);
            // The library name is set first so this call loads that library.
            LibraryLoader.ensureInitialized();
        }
        long loadTime = System.nanoTime() - startNanos;
        // Nanoseconds divided by 1,000,000 give milliseconds; 250,000,000 ns logs as 250.0ms.
        Log.i(TAG, "loadLibrary: " + NATIVE_LIBRARY + "  (" + (loadTime / 1000000.0) + "ms)");

        // Let the system restart the service if it gets killed (START_STICKY).
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding returns no interface.
        return null;
    }
}
