// Stand-in for the WebKit SDK's AmazonUrlRequest.
package com.amazon.android.webkit;

import java.util.Map;

public class AmazonUrlRequest {
    private final String mUrl;
    private final String mMethod;
    private final Map<String, String> mExtraHeaders;
    private String mUserAgent;
    private ProxyInfo mProxyInfo;

    public AmazonUrlRequest(String url, String method, Map<String, String> extraHeaders,
            boolean isMainFrame, boolean isPreRender) {
        mUrl = url;
        mMethod = method;
        mExtraHeaders = extraHeaders;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getExtraHeaders() {
        return mExtraHeaders;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    public ProxyInfo getProxyInfo() {
        return mProxyInfo;
    }

    public void setProxyInfo(ProxyInfo proxyInfo) {
        mProxyInfo = proxyInfo;
    }
}
