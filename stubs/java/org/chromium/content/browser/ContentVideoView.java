// Stand-in for Chromium's full-screen video view; no video view is ever shown here.
package org.chromium.content.browser;

public class ContentVideoView {
    public static void destroyContentVideoView(boolean nativeViewDestroyed) {
        // Nothing is shown, so there is nothing to destroy.
    }
}
