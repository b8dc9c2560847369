// Stand-in for the WebKit SDK's AmazonSelectPopupHandler.
package com.amazon.android.webkit;

public interface AmazonSelectPopupHandler {
    void showSelectPopup(String[] items, int[] enabled, boolean multiple, int[] selectedIndices,
            AmazonSelectPopupResult result);

    void hideSelectPopup();
}
