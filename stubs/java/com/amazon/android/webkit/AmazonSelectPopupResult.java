// Stand-in for the WebKit SDK's AmazonSelectPopupResult.
package com.amazon.android.webkit;

public interface AmazonSelectPopupResult {
    void select(int[] indices);

    void cancel();
}
