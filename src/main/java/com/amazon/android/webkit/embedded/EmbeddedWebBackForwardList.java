/*
 * Presents a NavigationHistory as an AmazonWebBackForwardList by overriding the size, index and
 * item getters to read the history directly. The empty list and 0 passed to the superclass are not
 * consulted by these overrides. Items are rebuilt from NavigationEntry objects on each request.
 */
package com.amazon.android.webkit.embedded;

import com.amazon.android.webkit.AmazonWebBackForwardList;
import com.amazon.android.webkit.AmazonWebHistoryItem;

import java.util.ArrayList;

import org.chromium.content.browser.NavigationEntry;
import org.chromium.content.browser.NavigationHistory;

public class EmbeddedWebBackForwardList extends AmazonWebBackForwardList {

    private final NavigationHistory navigationHistory;

    public EmbeddedWebBackForwardList(NavigationHistory navigationHistoryIn) {
        super(new ArrayList<AmazonWebHistoryItem>(), 0);
        this.navigationHistory = navigationHistoryIn;
    }

    @Override
    public synchronized int getCurrentIndex() {
        return navigationHistory.getCurrentEntryIndex();
    }

    @Override
    public synchronized AmazonWebHistoryItem getCurrentItem() {
        // A negative current index, as in an empty history, yields null without an entry lookup.
        return (getCurrentIndex() < 0) ? null : createWebHistoryItem(navigationHistory.getEntryAtIndex(getCurrentIndex()));
    }

    @Override
    public synchronized AmazonWebHistoryItem getItemAtIndex(int index) {
        // Indices outside 0 to size minus 1 return null; with three entries, both 3 and -1 give
        // null.
        return ((index < 0) || (index >= navigationHistory.getEntryCount())) ? null : createWebHistoryItem(navigationHistory.getEntryAtIndex(index));
    }

    @Override
    public synchronized int getSize() {
        return navigationHistory.getEntryCount();
    }

    static AmazonWebHistoryItem createWebHistoryItem(NavigationEntry navigationEntry) {
        return new AmazonWebHistoryItem(navigationEntry.getFavicon(), 0, navigationEntry.getOriginalUrl(),
                                        navigationEntry.getTitle(), navigationEntry.getUrl(), navigationEntry.getFlattenedData());
    }
}
