// Stand-in for the WebKit SDK's AmazonJsResult.
package com.amazon.android.webkit;

public interface AmazonJsResult {
    void confirm();

    void cancel();
}
