// Stand-in for the WebKit SDK's AmazonFindListener.
package com.amazon.android.webkit;

public interface AmazonFindListener {
    void onFindResultReceived(int numberOfMatches, int activeMatchOrdinal, boolean isDoneCounting);
}
