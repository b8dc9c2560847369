/*
 * Base class for the callbacks that native code makes into Java for one web contents, covering
 * console messages, new contents, loading, find results, renderer health, geolocation and media
 * prompts, HTTP auth, file choosing, error pages and fullscreen. A subclass overrides only what it
 * needs, and for the methods that return a value, the defaults here are the answers native code
 * gets when nothing is overridden.
 */
package com.amazon.android.chromium.content_extension;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.KeyEvent;

import org.chromium.base.CalledByNative;
import org.chromium.base.JNINamespace;
import org.chromium.content.browser.ContentViewCore;

/**
 * Receives the events of one web contents from native code. Every callback does nothing, or
 * answers false or null, until a subclass overrides it.
 */
@JNINamespace("content_extension")
public class WebContentsDelegate {

    @CalledByNative
    public boolean addMessageToConsole(int level, String message, int lineNumber,
            String sourceId) {
        return false;
    }

    @CalledByNative
    public boolean addNewContents(int nativeSourceWebContents, int nativeWebContents,
            int disposition, Rect initialPosition, boolean userGesture) {
        return false;
    }

    @CalledByNative
    public void closeContents() {
    }

    @CalledByNative
    public void handleKeyboardEvent(KeyEvent event) {
    }

    @CalledByNative
    public void onLoadProgressChanged(int progress) {
    }

    @CalledByNative
    public void onLoadStarted() {
    }

    @CalledByNative
    public void onLoadStopped() {
    }

    @CalledByNative
    public void onUpdateUrl(String url) {
    }

    @CalledByNative
    public void onUrlStarredChanged(boolean starred) {
    }

    @CalledByNative
    public void openNewTab(String url, boolean incognito) {
    }

    @CalledByNative
    public boolean takeFocus(boolean reverse) {
        return false;
    }

    /**
     * Results arrive as a match count and the ordinal of the active match, with isDoneCounting
     * telling whether the count is final.
     */
    @CalledByNative
    public void onFindResultReceived(int numberOfMatches, int activeMatchOrdinal,
            boolean isDoneCounting) {
    }

    @CalledByNative
    public void onRendererUnresponsive() {
    }

    @CalledByNative
    public void onRendererResponsive() {
    }

    /**
     * With this default, geolocation reads as disabled for every web contents whose delegate does
     * not override it.
     */
    @CalledByNative
    public boolean isGeolocationEnabled() {
        return false;
    }

    @CalledByNative
    public void onGeolocationPermissionsShowPrompt(ContentGeolocationPermissionContext handler,
            String origin, int renderProcessId, int renderViewId, int bridgeId) {
    }

    @CalledByNative
    public void onGeolocationPermissionsHidePrompt() {
    }

    @CalledByNative
    public void onMediaDevicePermissionsShowPrompt(String origin, int mediaDeviceController) {
    }

    @CalledByNative
    public void showRepostFormWarningDialog(ContentViewCore contentViewCore) {
    }

    @CalledByNative
    public void onReceivedHttpAuthRequest(HttpAuthHandler handler, String host, String realm) {
    }

    @CalledByNative
    public void onReceivedIcon(Bitmap icon) {
    }

    @CalledByNative
    public void openFileChooser(String[] acceptTypes, int renderProcessId, int renderViewId) {
    }

    /**
     * Null means no page is supplied; ErrorPageHelper.getErrorPage takes the same three arguments
     * and returns an HTML page that an override can return here.
     */
    @CalledByNative
    public String loadNavigationErrorPage(String url, boolean dnsError, String description) {
        return null;
    }

    @CalledByNative
    public void ProvisionalChangeToMainFrameUrl(String url) {
    }

    @CalledByNative
    public void onInsecureContent(String url, boolean allowed) {
    }

    @CalledByNative
    public void toggleFullscreenModeForTab(boolean enterFullscreen) {
    }

    @CalledByNative
    public boolean isFullscreenForTabOrPending() {
        return false;
    }
}
