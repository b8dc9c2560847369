// Stand-in for the WebKit SDK's AmazonWebBackForwardListClient.
package com.amazon.android.webkit;

public interface AmazonWebBackForwardListClient {
    void onIndexChanged(AmazonWebHistoryItem item, int index);

    void onNewHistoryItem(AmazonWebHistoryItem item);
}
