// Stand-in for Chromium's navigation entry: one page of a view's history.
package org.chromium.content.browser;

import android.graphics.Bitmap;

import java.nio.charset.StandardCharsets;

public class NavigationEntry {
    private final int mIndex;
    private final String mUrl;
    private final String mOriginalUrl;
    private final String mTitle;
    private final int mTransitionType;

    NavigationEntry(int index, String url, String originalUrl, String title, int transitionType) {
        mIndex = index;
        mUrl = url;
        mOriginalUrl = originalUrl;
        mTitle = title;
        mTransitionType = transitionType;
    }

    /**
     * Rebuilds an entry from the bytes of getFlattenedData().
     */
    static NavigationEntry unflatten(int index, byte[] data) {
        String[] parts = new String(data, StandardCharsets.UTF_8).split("\n", -1);
        return new NavigationEntry(index, parts[0], parts[1], parts[2], 0);
    }

    public int getIndex() {
        return mIndex;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getOriginalUrl() {
        return mOriginalUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Always null in this stub; Chromium's entry returns the page's favicon once loaded.
     */
    public Bitmap getFavicon() {
        return null;
    }

    public int getTransitionType() {
        return mTransitionType;
    }

    public byte[] getFlattenedData() {
        return (mUrl + "\n" + mOriginalUrl + "\n" + mTitle).getBytes(StandardCharsets.UTF_8);
    }
}
