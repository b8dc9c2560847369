// Stand-in for the WebKit SDK's AmazonConsoleMessage.
package com.amazon.android.webkit;

public class AmazonConsoleMessage {
    /**
     * Level of a console message.
     */
    public enum MessageLevel {
        TIP, LOG, WARNING, ERROR, DEBUG
    }

    private final String mMessage;
    private final String mSourceId;
    private final int mLineNumber;
    private final MessageLevel mLevel;

    public AmazonConsoleMessage(String message, String sourceId, int lineNumber,
            MessageLevel level) {
        mMessage = message;
        mSourceId = sourceId;
        mLineNumber = lineNumber;
        mLevel = level;
    }

    public String message() {
        return mMessage;
    }

    public MessageLevel messageLevel() {
        return mLevel;
    }
}
