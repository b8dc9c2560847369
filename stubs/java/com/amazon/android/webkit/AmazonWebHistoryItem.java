// Stand-in for the WebKit SDK's AmazonWebHistoryItem.
package com.amazon.android.webkit;

import android.graphics.Bitmap;

public class AmazonWebHistoryItem {
    private final String mOriginalUrl;
    private final String mTitle;
    private final String mUrl;

    public AmazonWebHistoryItem(Bitmap favicon, int id, String originalUrl, String title,
            String url, byte[] flattenedData) {
        mOriginalUrl = originalUrl;
        mTitle = title;
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
