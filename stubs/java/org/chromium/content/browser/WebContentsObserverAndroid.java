// Stand-in for Chromium's observer of a web contents' page loads; the engine calls it.
package org.chromium.content.browser;

public abstract class WebContentsObserverAndroid {
    public WebContentsObserverAndroid(ContentViewCore contentViewCore) {
        contentViewCore.getObservers().add(this);
    }

    public void didFailLoad(boolean isProvisionalLoad, boolean isMainFrame, int errorCode,
            String description, String failingUrl) {
    }

    public void didFinishLoad(long frameId, String validatedUrl, boolean isMainFrame) {
    }
}
