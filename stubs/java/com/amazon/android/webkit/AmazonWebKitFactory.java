// Stand-in for the WebKit SDK's AmazonWebKitFactory.
package com.amazon.android.webkit;

public interface AmazonWebKitFactory {
    /**
     * Receives the response of an out-of-band request.
     */
    interface OutOfBandResponseListener {
        void receiveOutOfBandResponse(String responseHeaders, byte[] messageBody,
                boolean responseSuccess);
    }
}
