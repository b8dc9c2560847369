package com.amazon.android.webkit.embedded;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemProperties;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import org.chromium.content.browser.TracingIntentHandler;

public class ChromiumTracing {
    private static ChromiumTracing sInstance;
    private static final String TAG = ChromiumTracing.class.getSimpleName();
    private static final String CHROMIUM_TRACING_SUFFIX = ".ct";

    private boolean collectingTracesForPageLoad;
    private String traceFilename;
    private String traceFilenameFromProperty;
    private BroadcastReceiver mReceiver;

    private final Context context;

    /**
     * Returns the singleton instance of the class, creating it if necessary.
     */
    static ChromiumTracing getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new ChromiumTracing(ctx);
        }
        return sInstance;
    }

    private ChromiumTracing(Context ctx) {
        context = ctx;
        traceFilenameFromProperty = chromiumTracingPathFromSystemProperty();

        String packageName = context.getPackageName();
        final String ACTION_START_TRACE = "org.chromium.action.PROFILE_START." + packageName;
        final String ACTION_STOP_TRACE = "org.chromium.action.PROFILE_STOP." + packageName;

        IntentFilter intentFilter = new IntentFilter(ACTION_START_TRACE);
        intentFilter.addAction(ACTION_STOP_TRACE);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                String filePath = intent.getStringExtra("file");
                if (ACTION_START_TRACE.equals(action)) {
                    if (filePath == null || filePath.isEmpty()) {
                        filePath = getDefaultTraceFilePath();
                    } else if (!isInsideTraceDirectory(filePath)) {
                        Log.w(TAG, "trace file must be inside the external storage directory, not starting trace");
                        return;
                    }
                    startTracing(filePath);
                }
                else if (ACTION_STOP_TRACE.equals(action)) {
                    stopTracing();
                }
            }
        };
        context.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Begins a chromium tracing session.
     * (This function is used by SystemProperties and BroadcastReceiver mechanisms to enable tracing).<br>
     *     Devs can control file path by adding a file extra to the received intent<br>
     *     for system_properties, if set to true, tracing will be in the path default and tied to app name
     *
     * @param filePath the path of the file to write traces to.
     */
    public void startTracing(String filePath) {
        if(traceFilename == null) {
            TracingIntentHandler.beginTracing(filePath);
            traceFilename = filePath;
            Log.i(TAG, "tracing has started. trace file = '" + traceFilename + "'");
        } else {
            Log.i(TAG, "traces are already being collected, not starting a new trace file");

        }
    }

    /**
     * Stops collecting chromium traces (if any are being actively collected)
     * (This function is used by SystemProperties and BroadcastReceiver mechanisms to disable tracing.)
     */
    public void stopTracing() {
        if(traceFilename != null) {
            TracingIntentHandler.endTracing();
            Log.i(TAG, "tracing has stopped. trace file = '" + traceFilename + "'");
            traceFilename = null;
        }
    }

    /**
     * Method to start tracing during page load
     */
    public void startTracingPageLoad() {
        if(traceFilenameFromProperty != null){
            startTracing(traceFilenameFromProperty);
            collectingTracesForPageLoad = true;
        }
    }

    /**
     * Method to stop tracing after page completes load (or when the app is closing)
     */
    public void stopTracingPageLoad(){
        if(collectingTracesForPageLoad) {
            stopTracing();
            traceFilenameFromProperty = null;
            collectingTracesForPageLoad = false;
        }
    }

    /**
     * Get the application's name, intended for tracing file path
     * @return The application name if it exists. Null otherwise.
     */
    private String getApplicationName() {
        String applicationName = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            CharSequence charSequence = pm.getApplicationLabel(ai);
            if(charSequence != null) {
                applicationName = charSequence.toString();
            }
        } catch (Exception e) {
            Log.e(TAG, "exception when getting application name.", e);
        };
        return applicationName;
    }

    /**
     * Get the application's name, used for tracing purposes.
     * Make sure a system property can be made of length PROP_NAME_MAX.
     * Truncate the appName if needed.
     * @param suffixLength the length of chromiumTracingSuffix.
     * @return The trimmed application name if it exists. Null otherwise.
     */
    private String getApplicationNameTruncatedForProperty(int suffixLength){
        String truncatedAppName = getApplicationName();
        if(truncatedAppName != null){
            try {
                Class propertyManagerCls = Class.forName("android.os.SystemProperties");
                Field propNameMaxField = propertyManagerCls.getField("PROP_NAME_MAX");
                int PROPERTY_MAX_LENGTH = propNameMaxField.getInt(null);
                if (truncatedAppName.length() > (PROPERTY_MAX_LENGTH - suffixLength)) {
                    truncatedAppName = truncatedAppName.substring(0, PROPERTY_MAX_LENGTH - suffixLength);
                }
            }
            catch (Exception ex) {
                Log.e(TAG, "exception trying to get PROP_NAME_MAX field of android.os.SystemProperties", ex);
                truncatedAppName = null;
            }
        }

        return truncatedAppName;
    }

    /**
     * Checks that the given path resolves to a location inside the external storage directory.
     */
    private boolean isInsideTraceDirectory(String filePath) {
        try {
            String base = Environment.getExternalStorageDirectory().getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            Log.e(TAG, "exception when resolving trace file path.", e);
            return false;
        }
    }

    /**
     * Return the default path to store Chromium Traces,
     * This path is derived as $ExternalStore/$ApplicationName-chromium_traces.txt
     */
    private String getDefaultTraceFilePath() {
        File dir = Environment.getExternalStorageDirectory();
        String applicationName = getApplicationName();
        File file = new File(dir, applicationName + "-chromium_traces.txt");
        return file.getAbsolutePath();
    }

    /**
     * Returns the trace file path configured by the system property named after the application
     * with the ".ct" suffix. A value of true, 1 or on selects the default trace file path; any other
     * non-empty value is used as the path. Returns null if the property is empty or unavailable.
     */
    private String chromiumTracingPathFromSystemProperty() {
        String pathName = null;
        String truncatedAppName = getApplicationNameTruncatedForProperty(CHROMIUM_TRACING_SUFFIX.length());
        if(truncatedAppName != null) {
            String propertyName = truncatedAppName + CHROMIUM_TRACING_SUFFIX;
            pathName = SystemProperties.get(propertyName, "");

            if ("true".compareToIgnoreCase(pathName)==0 || "1".compareToIgnoreCase(pathName)==0 || "on".compareToIgnoreCase(pathName)==0) {
                pathName = getDefaultTraceFilePath();
            }
            else if(pathName.isEmpty()) {
                pathName = null;
            }
        }
        return pathName;
    }
}
