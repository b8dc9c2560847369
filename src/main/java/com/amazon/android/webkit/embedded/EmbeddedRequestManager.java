/*
 * An eagerly created singleton that sends out-of-band URL requests through the UrlRequestManager
 * singleton. It adapts that manager's completion callback onto the caller's
 * OutOfBandResponseListener.
 */
package com.amazon.android.webkit.embedded;

import com.amazon.android.chromium.content_extension.UrlRequestManager;
import com.amazon.android.webkit.AmazonRequestManager;
import com.amazon.android.webkit.AmazonWebKitFactory;

import java.util.Map;

public class EmbeddedRequestManager extends AmazonRequestManager {
    /**
     * Created at class load, so getInstance never returns null and needs no locking.
     */
    private static final EmbeddedRequestManager INSTANCE = new EmbeddedRequestManager();

    public static EmbeddedRequestManager getInstance() {
        return INSTANCE;
    }

    private EmbeddedRequestManager() { }

    @Override
    public void fireOutOfBandUrlRequest(final AmazonWebKitFactory.OutOfBandResponseListener listener, String method, String url, Map<String, String> requestHeaders, byte[] messageBody){
        UrlRequestManager.getInstance().fireUrlRequest(method, url, requestHeaders, messageBody, new UrlRequestManager.UrlRequestManagerCallback() {
            @Override
            public void receiveOutOfBandUrlResponse(String responseHeaders, boolean responseSuccess, byte[] messageBody) {
                // The native callback supplies headers, success and then body, while the listener
                // takes headers, body and then success, so the arguments are reordered here.
                listener.receiveOutOfBandResponse(responseHeaders, messageBody, responseSuccess);
            }
        });

    }
}
