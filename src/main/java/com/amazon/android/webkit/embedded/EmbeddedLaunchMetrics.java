package com.amazon.android.webkit.embedded;

import android.util.Log;

/**
*   Provides metric logging
*/
public class EmbeddedLaunchMetrics {

    private static final String DCP_LOGTAG = "metrics.AWV";
    private static final String DATA_HEADER = "AWV_launch:";
    private static final String LOGCAT_LOGTAG = "AmazonWebView";

    /**
     *  Log a textual string as a metric.
     *
     *  @param data Data to be logged.
     */
    public static void logLaunchData(String data) {
        StringBuilder dcpAdsInfoBuilder = new StringBuilder(DATA_HEADER);
        dcpAdsInfoBuilder.append("l:");
        dcpAdsInfoBuilder.append("stage=" + data + ";");
        dcpAdsInfoBuilder.append("DV");
        dcpAdsInfoBuilder.append(";1");
        dcpAdsInfoBuilder.append(":NR");

        // log to the metrics tag
        Log.i(DCP_LOGTAG, dcpAdsInfoBuilder.toString());

        // log to logcat
        Log.v(LOGCAT_LOGTAG, dcpAdsInfoBuilder.toString());
    }
}
