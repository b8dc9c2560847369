// Stand-in for the selection handle that the text-selection popup is placed against.
package gamma.com.android.org.chromium.content.browser.input;

import android.graphics.drawable.Drawable;

public class HandleView {
    private final Drawable mDrawable;
    private final int mPositionX;
    private final int mPositionY;

    public HandleView(Drawable drawable, int positionX, int positionY) {
        mDrawable = drawable;
        mPositionX = positionX;
        mPositionY = positionY;
    }

    public int getRootViewRelativePositionX() {
        return mPositionX;
    }

    public int getRootViewRelativePositionY() {
        return mPositionY;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }
}
