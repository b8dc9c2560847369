// Stand-in for the WebKit SDK's AmazonSavePasswordCallback.
package com.amazon.android.webkit;

public interface AmazonSavePasswordCallback {
    void notNow();

    void never();

    void remember();
}
