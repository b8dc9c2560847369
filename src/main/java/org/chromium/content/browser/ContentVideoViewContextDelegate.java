/*
 * Declares what a video view needs from its host: a context plus the loading and error texts it
 * shows.
 */
package org.chromium.content.browser;

import android.content.Context;

public interface ContentVideoViewContextDelegate {
    public Context getContext();
    public String getPlayBackErrorText();
    public String getUnknownErrorText();
    public String getErrorButton();
    public String getErrorTitle();
    public String getVideoLoadingText();
}
