// Stand-in for the WebKit SDK's AmazonUrlRequestHandler.
package com.amazon.android.webkit;

import java.util.Map;

public interface AmazonUrlRequestHandler {
    String getUserAgent(String url);

    ProxyInfo getHttpProxy(String method, String url, Map<String, String> headers);

    Map<String, String> getExtraHeaders();
}
