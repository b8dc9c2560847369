/*
 * Exposes per-origin web storage for embedded webviews by wrapping a WebStorageDelegate created
 * with each instance. Queries are asynchronous: getOrigins and getUsageForOrigin hand the delegate
 * an adapter callback that later passes results to the caller's AmazonValueCallback. Calls with a
 * null callback or null origin are dropped without error or reply. Quota queries and updates go to
 * AmazonUnsupported.logOrThrow.
 */
package com.amazon.android.webkit.embedded;

import com.amazon.android.chromium.content_extension.WebStorageDelegate;
import com.amazon.android.webkit.AmazonValueCallback;
import com.amazon.android.webkit.AmazonWebStorage;

import java.util.HashMap;
import java.util.Map;

/** Implementation of AmazonWebStorage for embedded webviews */
public class EmbeddedWebStorage extends AmazonWebStorage {
    private final WebStorageDelegate mWebStorageDelegate;

    /**
     * Package-private, so instances can only be created by code in this package.
     */
    EmbeddedWebStorage() {
        super();
        mWebStorageDelegate = new WebStorageDelegate();
    }

    public void getOrigins(AmazonValueCallback<Map> callback) {
        if (callback != null) {
            // A fresh adapter is made for each call, so concurrent getOrigins requests each
            // collect into their own map.
            mWebStorageDelegate.getOrigins(new GetOriginsCallback(callback));
        }
    }

    public void getUsageForOrigin(final String origin, final AmazonValueCallback<Long> callback) {
        if (origin != null && callback != null) {
            mWebStorageDelegate.getUsageForOrigin(
                    origin,
                    new WebStorageDelegate.GetUsageForOriginCallback() {
                        public void finishGetUsageForOrigin(long usage) {
                            // The primitive usage is boxed to Long when handed to the caller.
                            callback.onReceiveValue(usage);
                        }
                    });
        }
    }

    public void deleteOrigin(String origin) {
        if (origin != null) {
            mWebStorageDelegate.deleteOrigin(origin);
        }
    }

    public void deleteAllData() {
        // No null check is needed because this call takes no arguments.
        mWebStorageDelegate.deleteAllData();
    }

    /**
     * Not supported.
     */
    public void getQuotaForOrigin(String origin,
                                  AmazonValueCallback<Long> amazonValueCallback) {
        AmazonUnsupported.logOrThrow(EmbeddedWebStorage.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
    }

    /**
     * Not supported.
     */
    public void setQuotaForOrigin(String origin, long quota) {
        AmazonUnsupported.logOrThrow(EmbeddedWebStorage.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
    }


    /**
     * Collects origins one at a time from the delegate, then delivers the whole map once when
     * finishGetOrigins is called; the delegate must call addOrigin for every origin before
     * finishing.
     */
    private class GetOriginsCallback implements WebStorageDelegate.GetOriginsCallback {
        private AmazonValueCallback<Map> mCallback;
        private Map<String, AmazonWebStorage.Origin> mOriginMap;

        public GetOriginsCallback(AmazonValueCallback<Map> callback) {
            mCallback = callback;
            mOriginMap = new HashMap<String, AmazonWebStorage.Origin>();
        }

        public void addOrigin(String origin, long used, long quota) {
            // Keyed by origin string, so a repeated origin replaces its earlier entry.
            mOriginMap.put(origin, new AmazonWebStorage.Origin(origin, used, quota));
        }

        public void finishGetOrigins() {
            if (mCallback != null) {
                // Passes the collected map itself, not a copy; if no origin was added, an empty
                // map is delivered.
                mCallback.onReceiveValue(mOriginMap);
            }
        }
    }
}
