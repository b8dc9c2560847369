// Stand-in for the WebKit SDK's ProxyInfo.
package com.amazon.android.webkit;

public class ProxyInfo {
    private final String mEndpoint;
    private final String mAuthToken;
    private final boolean mAmazonProxy;

    public ProxyInfo(String endpoint, String authToken, boolean amazonProxy) {
        mEndpoint = endpoint;
        mAuthToken = authToken;
        mAmazonProxy = amazonProxy;
    }

    public boolean isAmazonProxy() {
        return mAmazonProxy;
    }

    public String getEndpoint() {
        return mEndpoint;
    }

    public String getAuthToken() {
        return mAuthToken;
    }
}
