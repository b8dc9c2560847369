// Stand-in for the WebKit SDK's AmazonWebKitUpdateReadyListener.
package com.amazon.android.webkit;

public interface AmazonWebKitUpdateReadyListener {
    void onSuccess();
}
