// Stand-in for the WebKit SDK's AmazonWebChromeClient: a host's browser-event client; the defaults decline.
package com.amazon.android.webkit;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class AmazonWebChromeClient {
    /**
     * Told when a custom view is hidden.
     */
    public interface CustomViewCallback {
        void onCustomViewHidden();
    }

    /**
     * Answers a request for a new window.
     */
    public interface OnCreateWindowCallback {
        void allow(AmazonWebView newView);

        void disallow();
    }

    public boolean onConsoleMessage(AmazonConsoleMessage message) {
        return false;
    }

    public void onConsoleMessage(String message, int lineNumber, String sourceId) {
    }

    public boolean onCreateWindow(AmazonWebView view, boolean isDialog, boolean userGesture,
            Bundle options, OnCreateWindowCallback callback) {
        return false;
    }

    public void onCloseWindow(AmazonWebView view) {
    }

    public void onProgressChanged(AmazonWebView view, int progress) {
    }

    public void onReceivedTitle(AmazonWebView view, String title) {
    }

    public void onReceivedIcon(AmazonWebView view, Bitmap icon) {
    }

    public void onWebViewUnresponsive(AmazonWebView view) {
    }

    public void onWebViewResponsive(AmazonWebView view) {
    }

    public void onWebViewTerminated(AmazonWebView view, int code) {
    }

    public void onGeolocationPermissionsShowPrompt(String origin,
            AmazonGeolocationPermissions.Callback callback) {
    }

    public void onGeolocationPermissionsHidePrompt() {
    }

    public void onMediaDevicePermissionsShowPrompt(String origin,
            AmazonMediaDeviceSettings.Callback callback) {
    }

    public void openFileChooser(AmazonValueCallback<Uri> uploadFile, String acceptType) {
        uploadFile.onReceiveValue(null);
    }

    public void onInsecureContent(AmazonWebView view, String url, boolean allowed) {
    }

    public void toggleFullscreenModeForTab(boolean enterFullscreen) {
    }

    public boolean onJsAlert(AmazonWebView view, String url, String message,
            AmazonJsResult result) {
        return false;
    }

    public boolean onJsBeforeUnload(AmazonWebView view, String url, String message,
            AmazonJsResult result) {
        return false;
    }

    public boolean onJsConfirm(AmazonWebView view, String url, String message,
            AmazonJsResult result) {
        return false;
    }

    public boolean onJsPrompt(AmazonWebView view, String url, String message,
            String defaultValue, AmazonJsPromptResult result) {
        return false;
    }

    public void onShowAutofillPopup(AmazonWebView view, Rect bounds,
            AmazonAutofillSuggestion[] suggestions) {
    }

    public void onHideAutofillPopup(AmazonWebView view) {
    }

    public void onSavePassword(AmazonWebView view, AmazonSavePasswordCallback callback) {
        callback.notNow();
    }

    public void onShowCustomView(View view, CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    public void onDocumentLoadTimes(AmazonWebView view, AmazonDocumentLoadTimes times) {
    }

    public void onWebTimings(AmazonWebView view, AmazonWebTimings timings) {
    }

    public void onWebViewMetrics(AmazonWebView view, AmazonWebViewMetrics metrics) {
    }
}
