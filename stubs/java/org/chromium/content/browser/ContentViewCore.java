// Stand-in for Chromium's ContentViewCore: keeps the view's navigation history and plain state,
// and hands an Activity window to head tracking; the renderer behind it is not rebuilt.
package org.chromium.content.browser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.amazon.android.chromium.content_extension.WebContentsFactory;

import java.lang.annotation.Annotation;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.chromium.ui.gfx.ActivityNativeWindow;
import org.chromium.ui.gfx.NativeWindow;

public class ContentViewCore {
    private static final int FORWARD_BACK = 0x1000000;

    private final Context mContext;
    private final ContentView mContainerView;
    private final int mNativeWebContents;
    private final NativeWindow mWindow;
    private final List<NavigationEntry> mEntries = new ArrayList<NavigationEntry>();
    private int mCurrentIndex = -1;
    private final List<WebContentsObserverAndroid> mObservers =
            new ArrayList<WebContentsObserverAndroid>();
    private final Map<String, Object> mJavascriptInterfaces = new HashMap<String, Object>();
    private ContentViewClient mContentViewClient;
    private ContentViewDownloadDelegate mDownloadDelegate;
    private ContentViewSelectPopup mSelectPopup;
    private final ContentViewHitTestResult mHitTestResult = new ContentViewHitTestResult();
    private int[] mSelectedPopupItems;
    private boolean mTimersPaused;
    private boolean mPaused;
    private boolean mNetworkAvailable = true;
    private int mBackgroundColor;
    private int mInitialScale;
    private int mScrollBarStyle;
    private int mInitialFocusKeyCode;
    private boolean mHorizontalScrollbarOverlay;
    private boolean mVerticalScrollbarOverlay;
    private boolean mHorizontalScrollBarEnabled = true;
    private boolean mVerticalScrollBarEnabled = true;
    private int mPageHeightAugment;
    private LoadUrlParams mLastLoadUrlParams;
    private int mReloadCount;
    private boolean mDestroyed;

    ContentViewCore(Context context, ContentView containerView, int nativeWebContents,
            NativeWindow window) {
        mContext = context;
        mContainerView = containerView;
        mNativeWebContents = nativeWebContents;
        mWindow = window;
        if (window instanceof ActivityNativeWindow) {
            AmazonHeadTracking.getInstance((Activity) window.getContext());
        }
    }

    public Context getContext() {
        return mContext;
    }

    public View getContainerView() {
        return mContainerView;
    }

    public ContentViewClient getContentViewClient() {
        return mContentViewClient;
    }

    void setContentViewClient(ContentViewClient client) {
        mContentViewClient = client;
    }

    public ContentViewDownloadDelegate getDownloadDelegate() {
        return mDownloadDelegate;
    }

    void setDownloadDelegate(ContentViewDownloadDelegate delegate) {
        mDownloadDelegate = delegate;
    }

    /**
     * The page-load observers of this view's web contents.
     */
    public List<WebContentsObserverAndroid> getObservers() {
        return mObservers;
    }

    // Navigation history.

    /**
     * A load appends an entry after the current one, dropping the forward entries.
     */
    void loadUrl(LoadUrlParams params) {
        mLastLoadUrlParams = params;
        while (mEntries.size() > mCurrentIndex + 1) {
            mEntries.remove(mEntries.size() - 1);
        }
        mCurrentIndex = mEntries.size();
        // Entries start with an empty title, and nothing in this stub ever sets one. In Chromium,
        // the entry's title comes from the page once it has loaded.
        mEntries.add(new NavigationEntry(mCurrentIndex, params.getVirtualUrl(), params.getUrl(),
                "", params.getTransitionType()));
    }

    /**
     * The parameters of the latest load, as the engine received them.
     */
    public LoadUrlParams getLastLoadUrlParams() {
        return mLastLoadUrlParams;
    }

    /**
     * Reloading here only increments a counter that getReloadCount reports, while Chromium's
     * ContentViewCore actually reloads the current page.
     */
    void reload() {
        mReloadCount++;
    }

    public int getReloadCount() {
        return mReloadCount;
    }

    /**
     * This does nothing here, whereas Chromium's ContentViewCore stops any load that is in
     * progress.
     */
    void stopLoading() {
    }

    boolean canGoToOffset(int offset) {
        int index = mCurrentIndex + offset;
        return index >= 0 && index < mEntries.size();
    }

    /**
     * Moves within the history; the entry moved to is marked as a back/forward transition.
     */
    void goToOffset(int offset) {
        if (!canGoToOffset(offset)) return;
        mCurrentIndex += offset;
        NavigationEntry entry = mEntries.get(mCurrentIndex);
        mEntries.set(mCurrentIndex, new NavigationEntry(mCurrentIndex, entry.getUrl(),
                entry.getOriginalUrl(), entry.getTitle(),
                entry.getTransitionType() | FORWARD_BACK));
    }

    /**
     * Keeps only the current entry.
     */
    void clearHistory() {
        if (mCurrentIndex < 0) return;
        NavigationEntry current = mEntries.get(mCurrentIndex);
        mEntries.clear();
        mEntries.add(new NavigationEntry(0, current.getUrl(), current.getOriginalUrl(),
                current.getTitle(), current.getTransitionType()));
        mCurrentIndex = 0;
    }

    public NavigationEntry getCurrentNavigationEntry() {
        return mCurrentIndex < 0 ? null : mEntries.get(mCurrentIndex);
    }

    public NavigationHistory getNavigationHistory() {
        return new NavigationHistory(mEntries, mCurrentIndex);
    }

    /**
     * Replaces the history with the flattened entries given.
     */
    public void restoreNavigationHistory(ArrayList<byte[]> history, int index) {
        mEntries.clear();
        for (byte[] data : history) {
            mEntries.add(NavigationEntry.unflatten(mEntries.size(), data));
        }
        mCurrentIndex = index;
    }

    public String getUrl() {
        NavigationEntry entry = getCurrentNavigationEntry();
        return entry == null ? "" : entry.getUrl();
    }

    public Bitmap getFavicon() {
        return null;
    }

    public String getMimeType() {
        return "text/html";
    }

    public X509Certificate getCertificate() {
        return null;
    }

    public boolean isIncognito() {
        return WebContentsFactory.isWebContentsIncognito(mNativeWebContents);
    }

    /**
     * This always returns false here, while Chromium reports whether the renderer process has
     * crashed.
     */
    public boolean isCrashed() {
        return false;
    }

    // Calls the engine makes.

    /**
     * Shows the page's select element through the registered popup.
     */
    public void showSelectPopup(String[] items, int[] enabled, boolean multiple,
            int[] selectedIndices) {
        mSelectPopup.showSelectPopup(items, enabled, multiple, selectedIndices,
                new ContentViewSelectPopup.SelectionResult(this));
    }

    ContentViewHitTestResult getHitTestResult() {
        return mHitTestResult;
    }

    // Answers to the engine.

    public void setSelectPopupHandler(ContentViewSelectPopup popup) {
        mSelectPopup = popup;
    }

    /**
     * The indices chosen in the select popup; null means it was cancelled.
     */
    public void selectPopupMenuItems(int[] indices) {
        mSelectedPopupItems = indices;
    }

    public int[] getSelectedPopupItems() {
        return mSelectedPopupItems;
    }

    public void addJavascriptInterface(Object object, String name,
            Class<? extends Annotation> requiredAnnotation) {
        // The requiredAnnotation argument is ignored here and the object is only stored by name.
        // Chromium uses that argument to expose to JavaScript only the methods that carry the
        // annotation.
        mJavascriptInterfaces.put(name, object);
    }

    public void removeJavascriptInterface(String name) {
        mJavascriptInterfaces.remove(name);
    }

    public Map<String, Object> getJavascriptInterfaces() {
        return mJavascriptInterfaces;
    }

    public void pauseTimers() {
        mTimersPaused = true;
    }

    public void resumeTimers() {
        mTimersPaused = false;
    }

    public boolean areTimersPaused() {
        return mTimersPaused;
    }

    public void onPause() {
        mPaused = true;
    }

    public void onResume() {
        mPaused = false;
    }

    public void onHide() {
        mPaused = true;
    }

    public void destroy() {
        mDestroyed = true;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public void setNetworkAvailable(boolean available) {
        mNetworkAvailable = available;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public void setInitialScale(int scaleInPercent) {
        mInitialScale = scaleInPercent;
    }

    public void setInitialFocusWithKeyDirection(int keyCode) {
        mInitialFocusKeyCode = keyCode;
    }

    public int getInitialFocusKeyCode() {
        return mInitialFocusKeyCode;
    }

    public void setScrollBarStyle(int style) {
        mScrollBarStyle = style;
    }

    public int getScrollBarStyle() {
        return mScrollBarStyle;
    }

    public void setHorizontalScrollbarOverlay(boolean overlay) {
        mHorizontalScrollbarOverlay = overlay;
    }

    public boolean overlayHorizontalScrollbar() {
        return mHorizontalScrollbarOverlay;
    }

    public void setVerticalScrollbarOverlay(boolean overlay) {
        mVerticalScrollbarOverlay = overlay;
    }

    public boolean overlayVerticalScrollbar() {
        return mVerticalScrollbarOverlay;
    }

    public void setHorizontalScrollBarEnabled(boolean enabled) {
        mHorizontalScrollBarEnabled = enabled;
    }

    public boolean isHorizontalScrollBarEnabled() {
        return mHorizontalScrollBarEnabled;
    }

    public void setVerticalScrollBarEnabled(boolean enabled) {
        mVerticalScrollBarEnabled = enabled;
    }

    public boolean isVerticalScrollBarEnabled() {
        return mVerticalScrollBarEnabled;
    }

    public void augmentPageHeight(int height) {
        mPageHeightAugment = height;
    }

    public float getMinimumPageScaleFactor() {
        return 1.0f;
    }

    public boolean doesResizeForKeyboard() {
        return true;
    }

    public int getRawContentWidth() {
        return mContainerView.getWidth();
    }

    public int getRawContentHeight() {
        return mContainerView.getHeight();
    }

    // Requests with nothing to answer without a renderer.

    public void hideInput() {
    }

    public void focusOnInputElement() {
    }

    public void continuePendingReload() {
        reload();
    }

    public void cancelPendingReload() {
    }

    public boolean isViewFocusSet() {
        return mContainerView.isFocused();
    }

    public boolean isViewFocused() {
        return mContainerView.hasFocus();
    }

    public int getInputType() {
        return 0;
    }

    public boolean getRestartInputHitFlag() {
        return false;
    }

    public void clearRestartInputHitFlag() {
    }

    public boolean isInsertionHandleVisible() {
        return false;
    }

    public void requestFocusNodeHref(Message message) {
        message.sendToTarget();
    }

    public void documentHasImages(Message message) {
        message.sendToTarget();
    }

    public void findAllAsync(String searchString) {
    }

    public void findNext(boolean forward) {
    }

    public void clearMatches() {
    }

    public void notifyFindDialogDismissed() {
    }

    public void freeMemory() {
    }

    public void clearCache(boolean includeDiskFiles) {
    }

    public void clearSslPreferences() {
    }

    public void clearView() {
    }

    public void exitFullscreen() {
    }

    public void flingScroll(int vx, int vy) {
    }

    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
    }

    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
    }

    public boolean performAccessibilityAction(int action, Bundle arguments) {
        return false;
    }
}
