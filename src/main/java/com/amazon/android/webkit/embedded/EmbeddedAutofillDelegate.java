/*
 * Connects native autofill to the host: native code first sets an anchor rectangle, then opening
 * the popup hands the client a snapshot of that rectangle together with the suggestions and this
 * delegate.
 */
package com.amazon.android.webkit.embedded;

import android.graphics.Rect;

import com.amazon.android.chromium.content_extension.AmazonAutofillSuggestion;
import com.amazon.android.chromium.content_extension.AutofillExternalDelegate;

/**
 * Shows native Chromium's autofill suggestions through the web view's chrome client, anchored to
 * the rectangle that native code set last.
 */
public class EmbeddedAutofillDelegate extends AutofillExternalDelegate {
    private final EmbeddedContentViewDelegate mClient;
    private final Rect mAnchorRect = new Rect();

    public EmbeddedAutofillDelegate(EmbeddedContentViewDelegate client, int webContents) {
        super(webContents);
        assert client != null;
        mClient = client;
    }

    @Override
    public void openAutofillPopup(AmazonAutofillSuggestion[] amazonSuggestions) {
        // A copy is passed so that a later setAutofillAnchorRect cannot move a popup the client
        // already holds.
        mClient.openAutofillPopup(new Rect(mAnchorRect), amazonSuggestions, this);
    }

    @Override
    public void closeAutofillPopup() {
        mClient.closeAutofillPopup();
    }

    @Override
    public void setAutofillAnchorRect(float x_dip, float y_dip, float width_dip,
            float height_dip) {
        // Each cast truncates toward zero with no density scaling, so x 10.7 and width 5.6 give
        // left 10 and right 16.
        mAnchorRect.set((int) x_dip, (int) y_dip, (int) (x_dip + width_dip),
                (int) (y_dip + height_dip));
    }
}
