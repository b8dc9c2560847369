package com.amazon.android.chromium.content_extension;

import org.chromium.base.CalledByNative;
import org.chromium.base.JNINamespace;

/**
 * Manages the cache.
 */
@JNINamespace("content_extension")
public class CacheManager {
    /**
     * Callback supplied to updateAppCache().
     */
    public interface UpdateAppCacheCallback {
        /** Update was completed successfully. */
        void onCompleted(int actions, String[] resources, long totalSize);

        /** Update progress. */
        void onProgress(String url, int numTotal, int numComplete);

        /** Update error occurred. */
        void onError(String error);
    }

    /**
     * Clears the cache.
     *
     * @param includeDiskFiles If false, only the RAM cache is cleared.
     */
    public void clearCache(boolean includeDiskFiles) {
        // No native handle is passed, so this call does not depend on any state held by this
        // object.
        nativeClearCache(includeDiskFiles);
    }

    /**
     * Updates the HTML5 AppCache corresponding to the specified document. Nothing is done if the
     * callback is null.
     *
     * @param documentUrl document URL whose AppCache is to be updated.
     * @param manifestUrl manifest URL of the AppCache.
     * @param callback callback to be notified of the update status.
     */
    public void updateAppCache(String documentUrl, String manifestUrl,
                               UpdateAppCacheCallback callback) {
        // A null callback skips the native request entirely, because completion, progress and
        // errors can only be reported through it.
        if (callback != null) {
            nativeUpdateAppCache(documentUrl, manifestUrl, callback);
        }
    }

    /**
     * Called when an update has completed.
     *
     * @param callback callback to be notified.
     * @param actions a bitset indicating the specific actions taken during the update.
     * @param urls urls that were fetched during this update.
     * @param size total size reported for the update.
     */
    @CalledByNative
    private void onCompleted(
            UpdateAppCacheCallback callback, int actions, String[] urls, long size) {
        // Native code hands the callback back with each report; the null check keeps a missing
        // callback from throwing inside a call that started in native code.
        if (callback != null) {
            callback.onCompleted(actions, urls, size);
        }
    }

    /**
     * Called to report progress.
     *
     * @param callback callback to be notified.
     * @param url URL that started the update.
     * @param numTotal total number of app cache resources that need to be fetched.
     * @param numComplete number of app cache resources that have already been fetched.
     */
    @CalledByNative
    private void onProgress(
            UpdateAppCacheCallback callback, String url, int numTotal, int numComplete) {
        if (callback != null) {
            callback.onProgress(url, numTotal, numComplete);
        }
    }

    /**
     * Called when an error has occurred.
     *
     * @param callback callback to be notified.
     * @param error error message.
     */
    @CalledByNative
    private void onError(UpdateAppCacheCallback callback, String error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    private native void nativeClearCache(boolean includeDiskFiles);

    /**
     * The callback object goes to native code, which passes it back with every onCompleted,
     * onProgress or onError call.
     */
    private native void nativeUpdateAppCache(
            String documentUrl, String manifestUrl, UpdateAppCacheCallback callback);
}
