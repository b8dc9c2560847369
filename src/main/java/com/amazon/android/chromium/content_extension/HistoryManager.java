package com.amazon.android.chromium.content_extension;

import org.chromium.base.CalledByNative;
import org.chromium.base.JNINamespace;

/**
 * Manages browsing history.
 */
@JNINamespace("content_extension")
public class HistoryManager {
    /**
     * Callback to be notified of history query results.
     */
    public interface HistoryQueryCallback {
        /**
         *  Called to notify an item.
         *
         *  @param url item URL.
         *  @param title item title.
         *  @param visitCount item visit count.
         *  @param lastVisitTime item last visit time.
         */
        void onHistoryItem(String url, String title,
                           int visitCount, long lastVisitTime);

        /**
         * Called to notify query completion.
         *
         * @param success true on success, false otherwise.
         */
        void onCompletion(boolean success);
    }

    /**
     * The native manager is created lazily on first use, so constructing this object does nothing
     * natively.
     */
    public HistoryManager() {
        mNativeHistoryManager = 0;
    }

    /**
     * Clears the history.
     */
    public void clearHistory() {
        lazyInitialize();
        nativeClearHistory(mNativeHistoryManager);
    }

    /**
     * Gets history items.
     *
     * @param callback called to notify item and query completion.
     */
    public void getHistoryItems(HistoryQueryCallback callback) {
        // A null callback skips everything, including native creation, since no results could be
        // delivered.
        if (callback != null) {
            lazyInitialize();
            nativeGetHistoryItems(mNativeHistoryManager, callback);
        }
    }

    /**
     * Calling destroy twice, or before any use, does nothing. A later clearHistory or
     * getHistoryItems creates a fresh native manager.
     */
    public void destroy() {
        if (mNativeHistoryManager != 0) {
            nativeDestroy(mNativeHistoryManager);
            mNativeHistoryManager = 0;
        }
    }

    /**
     * Zero means there is no native manager. If nativeInit returns zero, the next call tries
     * again.
     */
    private void lazyInitialize() {
        if (mNativeHistoryManager == 0) {
            mNativeHistoryManager = nativeInit();
        }
    }

    /**
     * Native code hands the callback back with each item; a null callback is ignored.
     */
    @CalledByNative
    public void onHistoryItemFound(HistoryQueryCallback callback,
                                   String url, String title,
                                   int visitCount, long lastVisitTime) {
        if (callback != null) {
            callback.onHistoryItem(url, title, visitCount, lastVisitTime);
        }
    }

    @CalledByNative
    public void onHistoryQueryComplete(HistoryQueryCallback callback, boolean success) {
        if (callback != null) {
            callback.onCompletion(success);
        }
    }

    private native int nativeInit();
    private native void nativeDestroy(int nativeHistoryManager);
    private native void nativeClearHistory(int nativeHistoryManager);
    private native void nativeGetHistoryItems(int nativeHistoryManager,
            HistoryQueryCallback callback);

    private int mNativeHistoryManager;

}
