// Stand-in for the WebKit SDK's AmazonHttpAuthHandler.
package com.amazon.android.webkit;

public interface AmazonHttpAuthHandler {
    void proceed(String username, String password);

    void cancel();
}
