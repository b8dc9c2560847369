// Stand-in for Chromium's snapshot of a view's navigation history.
package org.chromium.content.browser;

import java.util.ArrayList;
import java.util.List;

public class NavigationHistory {
    private final List<NavigationEntry> mEntries;
    private final int mCurrentEntryIndex;

    NavigationHistory(List<NavigationEntry> entries, int currentEntryIndex) {
        mEntries = new ArrayList<NavigationEntry>(entries);
        mCurrentEntryIndex = currentEntryIndex;
    }

    public int getEntryCount() {
        return mEntries.size();
    }

    public NavigationEntry getEntryAtIndex(int index) {
        return mEntries.get(index);
    }

    public int getCurrentEntryIndex() {
        return mCurrentEntryIndex;
    }
}
