// Stand-in for the WebKit SDK's AmazonDownloadDelegate.
package com.amazon.android.webkit;

public interface AmazonDownloadDelegate {
    void requestHttpGetDownload(String url, String userAgent, String contentDisposition,
            String mimetype, String cookie, String referer, long contentLength);

    void onHttpPostDownloadStarted();

    void onHttpPostDownloadCompleted(String url, String mimetype, String path,
            long contentLength, boolean successful);
}
