// Stand-in for Chromium's download hook of a content view.
package org.chromium.content.browser;

public interface ContentViewDownloadDelegate {
    void requestHttpGetDownload(String url, String userAgent, String contentDisposition,
            String mimetype, String cookie, String referer, long contentLength);

    void onHttpPostDownloadStarted();

    void onHttpPostDownloadCompleted(String url, String mimetype, String path,
            long contentLength, boolean successful);
}
