// Stand-in for Chromium's tracing controller: a session writes an (empty) trace file when it ends.
package org.chromium.content.browser;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;

public class TracingIntentHandler {
    private static final String TAG = "TracingIntentHandler";
    private static String sPath;

    public static void beginTracing(String path) {
        sPath = path;
    }

    public static void endTracing() {
        if (sPath == null) return;
        try (FileWriter writer = new FileWriter(sPath)) {
            writer.write("{\"traceEvents\":[]}");
        } catch (IOException e) {
            Log.e(TAG, "cannot write trace file " + sPath, e);
        }
        sPath = null;
    }
}
