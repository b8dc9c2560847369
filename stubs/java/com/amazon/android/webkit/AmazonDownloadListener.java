// Stand-in for the WebKit SDK's AmazonDownloadListener.
package com.amazon.android.webkit;

public interface AmazonDownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength);
}
