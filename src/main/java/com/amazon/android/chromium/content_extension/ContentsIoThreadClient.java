/*
 * Abstract client whose methods native code calls for per-request decisions and events: cache
 * mode, request start and completion, interception, network blocking, login requests and external
 * protocols. Static helpers turn parallel key and value arrays into a map and back.
 */
package com.amazon.android.chromium.content_extension;

import java.util.HashMap;
import java.util.Map;

import org.chromium.base.CalledByNative;
import org.chromium.base.JNINamespace;

@JNINamespace("content_extension")
public abstract class ContentsIoThreadClient {

    @CalledByNative
    public abstract int getCacheMode();

    @CalledByNative
    public abstract void onBeforeUrlRequest(String url,
                                            String method,
                                            Map headers,
                                            Map extraHeaders,
                                            boolean hasUserGesture,
                                            boolean isMainFrame);

    @CalledByNative
    public abstract void onCompletedUrlRequest(String url, String method, Map headers,
                                               boolean hasUserGesture, boolean isMainFrame);

    @CalledByNative
    public abstract SimpleWebResourceResponse shouldInterceptRequest(String url);

    @CalledByNative
    public abstract boolean getBlockNetworkLoads();

    @CalledByNative
    public abstract void newLoginRequest(String realm, String account, String args);

    @CalledByNative
    private static final Map createProperties(Object[] keys, Object[] values) {
        // Throws when the arrays differ in length. With duplicate keys the later value wins: keys
        // {"a","a"} with values {"1","2"} give {"a":"2"}.
        int count = keys.length;
        if (count != values.length) {
            throw new IllegalArgumentException("number of keys does not equal to the number of values");
        }
        Map properties = new HashMap();
        for (int i = 0; i < count; ++i) {
            properties.put(keys[i], values[i]);
        }
        return properties;
    }

    @CalledByNative
    private static final String[] getPropertyKeys(Map map) {
        // Every key must be a String, or toArray throws ArrayStoreException. The order follows
        // HashMap iteration and is not fixed.
        String[] strings = new String[map.size()];
        return (String[])map.keySet().toArray(strings);
    }

    @CalledByNative
    private static final String[] getPropertyValues(Map map, String[] keys) {
        // Takes the keys array so that values line up with it by index. A missing key yields null,
        // and a value that is not a String throws ClassCastException.
        String[] values = new String[keys.length];
        int count = keys.length;
        for (int i = 0; i < count; ++i) {
            values[i] = (String)map.get(keys[i]);
        }
        return values;
    }

    @CalledByNative
    public abstract void handleExternalProtocol(String url);
}
