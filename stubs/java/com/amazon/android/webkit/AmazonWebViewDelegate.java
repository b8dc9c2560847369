// Stand-in for the WebKit SDK's AmazonWebViewDelegate: the engine side of an AmazonWebView.
package com.amazon.android.webkit;

public class AmazonWebViewDelegate {
    public AmazonWebViewDelegate(AmazonWebView webView) {
        webView.setDelegate(this);
    }

    public AmazonWebSettings getSettings() {
        return null;
    }

    protected void onWebViewScrolling(int dx, int dy, int scrollX, int scrollY) {
    }

    protected void onWebViewScrollChanged(int l, int t) {
    }
}
