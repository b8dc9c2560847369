// Stand-in for the WebKit SDK's AmazonCacheManager.
package com.amazon.android.webkit;

import android.content.Context;

public abstract class AmazonCacheManager {
    /**
     * Outcome of an app-cache update.
     */
    public enum AppCacheStatus {
        NO_UPDATE, UPDATED, CACHED, UNKNOWN
    }

    /**
     * Told how an app-cache update goes.
     */
    public interface UpdateAppCacheCallback {
        void onCompleted(AppCacheStatus status, String[] resources, long totalDiskSpaceUsed);

        void onProgress(String url, int numTotal, int numComplete);

        void onError(String message);
    }

    public abstract void setCacheThreshold(long cacheThreshold);

    public abstract void setCacheMaxSize(long cacheMaxTotalSize);

    public abstract void setWebCoreCache(int webCoreMaxCacheSize);

    public abstract void clearCache(Context context, boolean cleanFiles);

    public abstract void updateAppCache(String documentUrl, String manifestUrl,
            UpdateAppCacheCallback callback);
}
