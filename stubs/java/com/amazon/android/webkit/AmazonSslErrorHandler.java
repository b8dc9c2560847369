// Stand-in for the WebKit SDK's AmazonSslErrorHandler.
package com.amazon.android.webkit;

public interface AmazonSslErrorHandler {
    void proceed();

    void cancel();
}
