// Stand-in for Chromium's loader of the engine's native library.
package org.chromium.content.app;

import android.util.Log;

public class LibraryLoader {
    private static final String TAG = "LibraryLoader";
    private static String sLibrary;

    public static void setLibraryToLoad(String library) {
        sLibrary = library;
    }

    /**
     * Loads the library set last; the engine is not rebuilt here, so a missing library is only
     * logged.
     */
    public static void ensureInitialized() {
        try {
            System.loadLibrary(sLibrary);
        } catch (UnsatisfiedLinkError e) {
            Log.w(TAG, "native library " + sLibrary + " not available: " + e.getMessage());
        }
    }
}
