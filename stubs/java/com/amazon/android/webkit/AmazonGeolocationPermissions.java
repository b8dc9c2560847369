// Stand-in for the WebKit SDK's AmazonGeolocationPermissions.
package com.amazon.android.webkit;

import java.util.Set;

public abstract class AmazonGeolocationPermissions {
    /**
     * Answers a geolocation prompt.
     */
    public interface Callback {
        void invoke(String origin, boolean allow, boolean remember);
    }

    public abstract void getOrigins(AmazonValueCallback<Set<String>> callback);

    public abstract void getAllowed(String origin, AmazonValueCallback<Boolean> callback);

    public abstract void allow(String origin);

    public abstract void clear(String origin);

    public abstract void clearAll();
}
