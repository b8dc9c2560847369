// Stand-in for the WebKit SDK's AmazonJsPromptResult.
package com.amazon.android.webkit;

public interface AmazonJsPromptResult extends AmazonJsResult {
    void confirm(String result);
}
