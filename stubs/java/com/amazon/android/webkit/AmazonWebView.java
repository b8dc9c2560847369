// Stand-in for the WebKit SDK's AmazonWebView: the view a host places, showing what its delegate draws.
package com.amazon.android.webkit;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

public class AmazonWebView extends FrameLayout {
    /**
     * What a hit test found.
     */
    public static class HitTestResult {
        private final int mType;
        private final String mExtra;

        public HitTestResult(int type, String extra) {
            mType = type;
            mExtra = extra;
        }

        public int getType() {
            return mType;
        }

        public String getExtra() {
            return mExtra;
        }
    }

    private AmazonWebViewDelegate mDelegate;

    public AmazonWebView(Context context) {
        super(context);
    }

    void setDelegate(AmazonWebViewDelegate delegate) {
        mDelegate = delegate;
    }

    public AmazonWebSettings getSettings() {
        return mDelegate == null ? null : mDelegate.getSettings();
    }

    public boolean super_requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Scales a value by a ratio, rounding to the nearest integer.
     */
    public static int scale(float ratio, int value) {
        return Math.round(ratio * value);
    }
}
