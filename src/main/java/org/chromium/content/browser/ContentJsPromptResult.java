package org.chromium.content.browser;

/**
 * Adds the text-carrying confirm that prompt dialogs need.
 */
public interface ContentJsPromptResult extends ContentJsResult {
    /**
     * Handle a tentative confirmation a prompt dialog.
     * @param result The message entered in the prompt dialog.
     */
    public void confirm(String result);
}
