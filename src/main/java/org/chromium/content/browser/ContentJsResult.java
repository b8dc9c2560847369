package org.chromium.content.browser;

/**
 * Carries the user's answer to a JavaScript dialog back to its caller.
 */
public interface ContentJsResult {
    /**
     * Handle a confirmation response from the user.
     */
    public void confirm();
    /**
     * Handle a cancellation response from the user.
     */
    public void cancel();
}
