/*
 * Adapts the AmazonCacheManager API onto a content-extension CacheManager created with each
 * instance. Cache clearing and app-cache updates go to that delegate, and the update callback is
 * translated back into the Amazon callback types. The three size and threshold setters have no
 * backing and only log.
 */
package com.amazon.android.webkit.embedded;

import android.content.Context;
import android.util.Log;

import com.amazon.android.chromium.content_extension.CacheManager;
import com.amazon.android.webkit.AmazonCacheManager;

public class EmbeddedCacheManager extends AmazonCacheManager {

    private final CacheManager cacheManagerDelegate = new CacheManager();

    /**
     * Logs at error level and returns with no effect. This does not go through AmazonUnsupported,
     * so it never throws, whatever the iron_throw_unsupported property holds.
     */
    @Override
    public void setCacheThreshold(long cacheThreshold) {
        Log.e(EmbeddedCacheManager.class.getName(), "Unsupported method", new UnsupportedOperationException());
   }

    @Override
    public void setCacheMaxSize(long cacheMaxTotalSize) {
        Log.e(EmbeddedCacheManager.class.getName(), "Unsupported method", new UnsupportedOperationException());
    }

    @Override
    public void setWebCoreCache(int webCoreMaxCacheSize) {
        Log.e(EmbeddedCacheManager.class.getName(), "Unsupported method", new UnsupportedOperationException());
    }

    /**
     * The context argument is not used; only the cleanFiles flag reaches the delegate.
     */
    @Override
     public void clearCache(Context context, boolean cleanFiles) {
        cacheManagerDelegate.clearCache(cleanFiles);
    }

    @Override
     public void updateAppCache(final String documentUrl, final String manifestUrl, final UpdateAppCacheCallback cb) {
        // The anonymous adapter passes progress and error events through unchanged and converts
        // only the completion status.
        cacheManagerDelegate.updateAppCache(documentUrl, manifestUrl,
                new CacheManager.UpdateAppCacheCallback() {
                    @Override
                    public void onCompleted(int status, String[] resources, long totalDiskSpaceUsed) {
                        AppCacheStatus code;
                        // Only the integer statuses 2, 5 and 6 have an Amazon equivalent. Any
                        // other value, for example 3, becomes UNKNOWN, so the completion still
                        // reaches cb instead of being dropped.
                        switch (status) {
                            case 2:
                                code = AppCacheStatus.NO_UPDATE;
                                break;
                            case 5:
                                code = AppCacheStatus.UPDATED;
                                break;
                            case 6:
                                code = AppCacheStatus.CACHED;
                                break;
                            default:
                                code = AppCacheStatus.UNKNOWN;
                        }
                        cb.onCompleted(code, resources, totalDiskSpaceUsed);
                    }

                    @Override
                    public void onProgress(String url, int numTotal, int numComplete) {
                        cb.onProgress(url, numTotal, numComplete);
                    }

                    @Override
                    public void onError(String message) {
                        cb.onError(message);
                    }
                });
    }
}
