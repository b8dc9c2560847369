// Stand-in for the WebKit SDK's AmazonRequestManager.
package com.amazon.android.webkit;

import java.util.Map;

public abstract class AmazonRequestManager {
    public abstract void fireOutOfBandUrlRequest(
            AmazonWebKitFactory.OutOfBandResponseListener listener, String method, String url,
            Map<String, String> requestHeaders, byte[] messageBody);
}
