// Stand-in for the WebKit SDK's AmazonWebBackForwardList.
package com.amazon.android.webkit;

import java.util.List;

public abstract class AmazonWebBackForwardList {
    public AmazonWebBackForwardList(List<AmazonWebHistoryItem> items, int currentIndex) {
    }

    public abstract int getCurrentIndex();

    public abstract AmazonWebHistoryItem getCurrentItem();

    public abstract AmazonWebHistoryItem getItemAtIndex(int index);

    public abstract int getSize();
}
