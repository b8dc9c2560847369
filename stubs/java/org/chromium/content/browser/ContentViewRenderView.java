// Stand-in for Chromium's compositor surface view; it draws nothing here.
package org.chromium.content.browser;

import android.content.Context;
import android.widget.FrameLayout;

public class ContentViewRenderView extends FrameLayout {
    private final int mSurfaceType;
    private ContentView mCurrentContentView;
    private boolean mHasTransparentBackground;
    private boolean mZOrderOverlay;

    /**
     * Only stores the surface type; Chromium's view builds a real drawing surface, while this stub
     * never draws.
     */
    public ContentViewRenderView(Context context, int surfaceType) {
        super(context);
        mSurfaceType = surfaceType;
    }

    public void setCurrentContentView(ContentView contentView) {
        mCurrentContentView = contentView;
    }

    public void setHasTransparentBackground(boolean transparent) {
        mHasTransparentBackground = transparent;
    }

    public boolean hasTransparentBackground() {
        return mHasTransparentBackground;
    }

    public void setZOrderOverlay(boolean overlay) {
        mZOrderOverlay = overlay;
    }

    public void destroy() {
        mCurrentContentView = null;
    }
}
