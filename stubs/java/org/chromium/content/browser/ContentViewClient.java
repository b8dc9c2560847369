// Stand-in for Chromium's client of a content view; the defaults answer dialogs by cancelling.
package org.chromium.content.browser;

import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;

public class ContentViewClient {
    public void onUpdateTitle(String title) {
    }

    public void onLoadResource(String url) {
    }

    public void onTabCrash() {
    }

    public void onMetrics(Object trackingData) {
    }

    public void handleKeyboardChange(boolean showsKeyboard) {
    }

    public void updateContentSize(int width, int height) {
    }

    public void onContextualActionBarShown() {
    }

    public void onContextualActionBarHidden() {
    }

    /**
     * This always returns false here, so every key goes to the page. Chromium's client returns
     * true for system keys such as back, home and volume, so those keys are not sent to the page.
     */
    public boolean shouldOverrideKeyEvent(KeyEvent event) {
        return false;
    }

    public void onReceivedSslError(SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    public void onJsAlert(String url, String message, ContentJsResult result) {
        result.cancel();
    }

    public void onJsBeforeUnload(String url, String message, ContentJsResult result) {
        result.cancel();
    }

    public void onJsConfirm(String url, String message, ContentJsResult result) {
        result.cancel();
    }

    public void onJsPrompt(String url, String message, String defaultValue,
            ContentJsPromptResult result) {
        result.cancel();
    }

    public boolean onShowCustomView(View view) {
        return false;
    }

    public boolean onHideCustomView() {
        return false;
    }
}
