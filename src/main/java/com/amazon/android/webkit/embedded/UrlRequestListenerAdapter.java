package com.amazon.android.webkit.embedded;

import com.amazon.android.chromium.content_extension.UrlRequestManager;
import com.amazon.android.webkit.AmazonUrlRequestHandler;
import com.amazon.android.webkit.ProxyInfo;

import java.util.Map;

/**
 * An adaption of UrlRequestManager.UrlRequestListener which preprocesses request information.
 */
public class UrlRequestListenerAdapter extends UrlRequestManager.UrlRequestListener {
    private final AmazonUrlRequestHandler handler;

    /**
     * Constructs a new Url request listener handler.
     *
     * @param handler the URL request handler
     */
    public UrlRequestListenerAdapter(AmazonUrlRequestHandler handler) {
        super();
        this.handler = handler;
    }

    /**
     * Header lines are written as "key:value\r\n" in the map's iteration order, and User-Agent
     * goes last with no trailing CRLF. Example: {"A":"1"} with agent "UA" gives
     * "A:1\r\nUser-Agent:UA".
     */
    static void writeRequestProperties(String userAgent, ProxyInfo proxyInfo,
            Map<String, String> extraHeaders, Map<String, String> properties) {
        // Prepare additional HTTP request headers to be sent as part of the request.
        StringBuilder extraHeadersString = new StringBuilder(128);
        // A null map or a null agent is skipped. If neither adds anything, the headers property is
        // left unset.
        if (extraHeaders != null) {
            for (String key : extraHeaders.keySet()) {
                extraHeadersString.append(key)
                        .append(":")
                        .append(extraHeaders.get(key))
                        .append("\r\n");
            }
        }

        if (userAgent != null) {
            extraHeadersString.append("User-Agent:")
                    .append(userAgent);
        }

        // Add additional HTTP request headers to the request properties
        if (extraHeadersString.length() > 0) {
            properties.put("amazon.request.headers", extraHeadersString.toString());
        }

        // If a proxy has been set, add its location (and for the Amazon proxy its auth token)
        // to the request properties
        if (proxyInfo != null) {
            // The Amazon proxy also carries its auth token; other proxies set only a location.
            if (proxyInfo.isAmazonProxy()) {
                properties.put("proxy.silk.location", proxyInfo.getEndpoint());
                properties.put("proxy.silk.auth_token", proxyInfo.getAuthToken());
            } else {
                properties.put("proxy.system.location", proxyInfo.getEndpoint());
            }
        }
    }

    /**
     * Only adds to the supplied properties map; existing keys stay unless overwritten.
     */
    @Override
    public void onBeforeUrlRequest(String url, String method, Map<String, String> properties,
                                   Map<String, String> header) {
        // Fill the request properties from the URL request handler.
        String userAgent = handler.getUserAgent(url);
        // The incoming request headers are passed to the handler along with method and URL.
        ProxyInfo proxyInfo = handler.getHttpProxy(method, url, header);
        Map<String, String> extraHeaders = handler.getExtraHeaders();
        writeRequestProperties(userAgent, proxyInfo, extraHeaders, properties);
    }
}
