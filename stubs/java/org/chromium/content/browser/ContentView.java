// Stand-in for Chromium's content view: a plain view whose ContentViewCore keeps the page state.
package org.chromium.content.browser;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import org.chromium.ui.gfx.NativeWindow;

import java.io.FileWriter;
import java.io.IOException;

public class ContentView extends FrameLayout {
    /**
     * Told while the page scrolls.
     */
    public interface OnScrollingListener {
        void onScrolling(int dx, int dy, int scrollX, int scrollY);
    }

    /**
     * Told when the scroll position has changed.
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t);
    }

    private static final float MIN_SCALE = 0.25f;
    private static final float MAX_SCALE = 5.0f;
    private static final float ZOOM_STEP = 1.25f;

    private final ContentViewCore mContentViewCore;
    private final ContentSettings mContentSettings = new ContentSettings();
    private OnScrollingListener mOnScrollingListener;
    private OnScrollChangedListener mOnScrollChangedListener;
    private float mScale = 1.0f;

    private ContentView(Context context, int nativeWebContents, NativeWindow window) {
        super(context);
        mContentViewCore = new ContentViewCore(context, this, nativeWebContents, window);
    }

    /**
     * The inputMode argument is ignored here, whereas Chromium uses it to choose how input events
     * are delivered to the renderer.
     */
    public static ContentView newInstance(Context context, int nativeWebContents,
            NativeWindow window, int inputMode) {
        return new ContentView(context, nativeWebContents, window);
    }

    public ContentViewCore getContentViewCore() {
        return mContentViewCore;
    }

    public ContentSettings getContentSettings() {
        return mContentSettings;
    }

    public void setContentViewClient(ContentViewClient client) {
        mContentViewCore.setContentViewClient(client);
    }

    public void setDownloadDelegate(ContentViewDownloadDelegate delegate) {
        mContentViewCore.setDownloadDelegate(delegate);
    }

    public void setOnScrollingListener(OnScrollingListener listener) {
        mOnScrollingListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollingListener != null) {
            mOnScrollingListener.onScrolling(l - oldl, t - oldt, l, t);
        }
        if (mOnScrollChangedListener != null) mOnScrollChangedListener.onScrollChanged(l, t);
    }

    public void loadUrl(LoadUrlParams params) {
        mContentViewCore.loadUrl(params);
    }

    public void reload() {
        mContentViewCore.reload();
    }

    public void stopLoading() {
        mContentViewCore.stopLoading();
    }

    public boolean canGoBack() {
        return canGoToOffset(-1);
    }

    public boolean canGoForward() {
        return canGoToOffset(1);
    }

    public boolean canGoToOffset(int offset) {
        return mContentViewCore.canGoToOffset(offset);
    }

    public void goBack() {
        goToOffset(-1);
    }

    public void goForward() {
        goToOffset(1);
    }

    public void goToOffset(int offset) {
        mContentViewCore.goToOffset(offset);
    }

    public void clearHistory() {
        mContentViewCore.clearHistory();
    }

    public String getUrl() {
        return mContentViewCore.getUrl();
    }

    public String getOriginalUrl() {
        NavigationEntry entry = mContentViewCore.getCurrentNavigationEntry();
        return entry == null ? null : entry.getOriginalUrl();
    }

    public String getTitle() {
        NavigationEntry entry = mContentViewCore.getCurrentNavigationEntry();
        return entry == null ? null : entry.getTitle();
    }

    public ContentViewHitTestResult getHitTestResult() {
        return mContentViewCore.getHitTestResult();
    }

    public float getScale() {
        return mScale;
    }

    /**
     * Zooming here only changes the local factor mScale, in steps of 1.25 within fixed bounds of
     * 0.25 to 5.0. For example, from 4.0 a step would give 5.0, which is allowed, but from 4.5 it
     * would give 5.625, which is refused. Chromium's view instead takes its zoom limits from the
     * page's scale limits and zooms the rendered content itself.
     */
    public boolean canZoomIn() {
        return mScale * ZOOM_STEP <= MAX_SCALE;
    }

    public boolean canZoomOut() {
        return mScale / ZOOM_STEP >= MIN_SCALE;
    }

    public boolean zoomIn() {
        if (!canZoomIn()) return false;
        mScale *= ZOOM_STEP;
        return true;
    }

    public boolean zoomOut() {
        if (!canZoomOut()) return false;
        mScale /= ZOOM_STEP;
        return true;
    }

    /**
     * The measured size as layout parameters.
     */
    public ViewGroup.LayoutParams getMeasuredLayoutParams() {
        return new ViewGroup.LayoutParams(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Saves the current page as an MHTML file holding its address and title; no renderer
     * serializes the document here. The callback gets the path, or null when writing fails.
     */
    public void generateMHTML(String path, ValueCallback<String> callback) {
        NavigationEntry entry = mContentViewCore.getCurrentNavigationEntry();
        try (FileWriter writer = new FileWriter(path)) {
            writer.write("Subject: " + (entry == null ? "" : entry.getTitle()) + "\r\n"
                    + "Content-Location: " + getUrl() + "\r\n"
                    + "MIME-Version: 1.0\r\n\r\n");
        } catch (IOException e) {
            path = null;
        }
        callback.onReceiveValue(path);
    }

    public void destroy() {
        mContentViewCore.destroy();
    }
}
