// Stand-in for the WebKit SDK's AmazonWebViewClient: a host's page-event client; the defaults do what a view with no client does.
package com.amazon.android.webkit;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;

public class AmazonWebViewClient {
    public boolean shouldOverrideUrlLoading(AmazonWebView view, String url) {
        return false;
    }

    public void onPageStarted(AmazonWebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(AmazonWebView view, String url) {
    }

    public void onLoadResource(AmazonWebView view, String url) {
    }

    public AmazonWebResourceResponse shouldInterceptRequest(AmazonWebView view, String url) {
        return null;
    }

    public void onBeforeUrlRequest(AmazonUrlRequest request) {
    }

    public void onCompletedUrlRequest(AmazonUrlRequest request) {
    }

    public void onReceivedError(AmazonWebView view, int errorCode, String description,
            String failingUrl) {
    }

    public void onFormResubmission(AmazonWebView view, Message dontResend, Message resend) {
        dontResend.sendToTarget();
    }

    public void onReceivedHttpAuthRequest(AmazonWebView view, AmazonHttpAuthHandler handler,
            String host, String realm) {
        handler.cancel();
    }

    public void onReceivedSslError(AmazonWebView view, AmazonSslErrorHandler handler,
            SslError error) {
        handler.cancel();
    }

    public void onReceivedLoginRequest(AmazonWebView view, String realm, String account,
            String args) {
    }
}
