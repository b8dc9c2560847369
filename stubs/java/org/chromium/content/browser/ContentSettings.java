// Stand-in for Chromium's per-view content settings: each setting is kept as plain state.
package org.chromium.content.browser;

import android.webkit.WebSettings;

public class ContentSettings {
    /**
     * Text layout algorithms, by the names the SDK uses.
     */
    public enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS, TEXT_AUTOSIZING
    }

    private boolean mJavaScriptEnabled = false;
    /**
     * The default user agent here is a fixed string, while Chromium's ContentSettings takes its
     * default user agent from the native side.
     */
    private String mUserAgentString = "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 (KHTML, like Gecko) Chrome Safari/537.36";
    private boolean mSupportMultipleWindows;
    private boolean mBuiltInZoomControls;
    private boolean mSupportZoom = true;
    private boolean mLoadsImagesAutomatically = true;
    private WebSettings.PluginState mPluginState = WebSettings.PluginState.OFF;
    private boolean mJavaScriptCanOpenWindowsAutomatically;
    private String mDefaultTextEncodingName = "Latin-1";
    private int mMinimumFontSize = 8;
    private int mMinimumLogicalFontSize = 8;
    private int mDefaultFontSize = 16;
    private int mDefaultFixedFontSize = 13;
    private int mTextZoom = 100;
    private boolean mLoadWithOverviewMode;
    private boolean mAppCacheEnabled;
    private boolean mDatabaseEnabled;
    private boolean mDomStorageEnabled;
    private String mAppCachePath;
    private LayoutAlgorithm mLayoutAlgorithm = LayoutAlgorithm.NARROW_COLUMNS;
    private boolean mUseWideViewPort;
    private boolean mDisplayZoomControls = true;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mAllowRunningInsecureContent;
    private boolean mAllowFileAccessFromFileURLs;
    private boolean mAllowUniversalAccessFromFileURLs;
    private String mFixedFontFamily = "monospace";
    private boolean mMediaPlaybackRequiresUserGesture = true;
    private boolean mEnableOverscroll = true;

    /**
     * Each setter here only stores its value, and nothing reads these values back into a page.
     * Chromium's ContentSettings also passes every change on to the native renderer, so a setting
     * there changes how pages load and behave.
     */
    public void setJavaScriptEnabled(boolean b) {
        mJavaScriptEnabled = b;
    }

    public boolean getJavaScriptEnabled() {
        return mJavaScriptEnabled;
    }

    public void setUserAgentString(String s) {
        mUserAgentString = s;
    }

    public String getUserAgentString() {
        return mUserAgentString;
    }

    public void setSupportMultipleWindows(boolean b) {
        mSupportMultipleWindows = b;
    }

    public boolean supportMultipleWindows() {
        return mSupportMultipleWindows;
    }

    public boolean getBuiltInZoomControls() {
        return mBuiltInZoomControls;
    }

    public void setBuiltInZoomControls(boolean b) {
        mBuiltInZoomControls = b;
    }

    public boolean supportZoom() {
        return mSupportZoom;
    }

    public void setSupportZoom(boolean b) {
        mSupportZoom = b;
    }

    public void setLoadsImagesAutomatically(boolean b) {
        mLoadsImagesAutomatically = b;
    }

    public boolean getLoadsImagesAutomatically() {
        return mLoadsImagesAutomatically;
    }

    public WebSettings.PluginState getPluginState() {
        return mPluginState;
    }

    public void setPluginState(WebSettings.PluginState s) {
        mPluginState = s;
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean b) {
        mJavaScriptCanOpenWindowsAutomatically = b;
    }

    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        return mJavaScriptCanOpenWindowsAutomatically;
    }

    public void setDefaultTextEncodingName(String s) {
        mDefaultTextEncodingName = s;
    }

    public String getDefaultTextEncodingName() {
        return mDefaultTextEncodingName;
    }

    public void setMinimumFontSize(int i) {
        mMinimumFontSize = i;
    }

    public int getMinimumFontSize() {
        return mMinimumFontSize;
    }

    public void setMinimumLogicalFontSize(int i) {
        mMinimumLogicalFontSize = i;
    }

    public int getMinimumLogicalFontSize() {
        return mMinimumLogicalFontSize;
    }

    public void setDefaultFontSize(int i) {
        mDefaultFontSize = i;
    }

    public int getDefaultFontSize() {
        return mDefaultFontSize;
    }

    public void setDefaultFixedFontSize(int i) {
        mDefaultFixedFontSize = i;
    }

    public int getDefaultFixedFontSize() {
        return mDefaultFixedFontSize;
    }

    public void setTextZoom(int i) {
        mTextZoom = i;
    }

    public int getTextZoom() {
        return mTextZoom;
    }

    public void setLoadWithOverviewMode(boolean b) {
        mLoadWithOverviewMode = b;
    }

    public boolean getLoadWithOverviewMode() {
        return mLoadWithOverviewMode;
    }

    public void setAppCacheEnabled(boolean b) {
        mAppCacheEnabled = b;
    }

    public void setDatabaseEnabled(boolean b) {
        mDatabaseEnabled = b;
    }

    public boolean getDatabaseEnabled() {
        return mDatabaseEnabled;
    }

    public void setDomStorageEnabled(boolean b) {
        mDomStorageEnabled = b;
    }

    public boolean getDomStorageEnabled() {
        return mDomStorageEnabled;
    }

    public void setAppCachePath(String s) {
        mAppCachePath = s;
    }

    public void setLayoutAlgorithm(LayoutAlgorithm l) {
        mLayoutAlgorithm = l;
    }

    public LayoutAlgorithm getLayoutAlgorithm() {
        return mLayoutAlgorithm;
    }

    public void setUseWideViewPort(boolean b) {
        mUseWideViewPort = b;
    }

    public boolean getUseWideViewPort() {
        return mUseWideViewPort;
    }

    public boolean getDisplayZoomControls() {
        return mDisplayZoomControls;
    }

    public void setDisplayZoomControls(boolean b) {
        mDisplayZoomControls = b;
    }

    public void setDoubleTapToZoomEnabled(boolean b) {
        mDoubleTapToZoomEnabled = b;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setAllowRunningInsecureContent(boolean b) {
        mAllowRunningInsecureContent = b;
    }

    public boolean getAllowRunningInsecureContent() {
        return mAllowRunningInsecureContent;
    }

    public boolean getAllowFileAccessFromFileURLs() {
        return mAllowFileAccessFromFileURLs;
    }

    public void setAllowFileAccessFromFileURLs(boolean b) {
        mAllowFileAccessFromFileURLs = b;
    }

    public boolean getAllowUniversalAccessFromFileURLs() {
        return mAllowUniversalAccessFromFileURLs;
    }

    public void setAllowUniversalAccessFromFileURLs(boolean b) {
        mAllowUniversalAccessFromFileURLs = b;
    }

    public String getFixedFontFamily() {
        return mFixedFontFamily;
    }

    public void setFixedFontFamily(String s) {
        mFixedFontFamily = s;
    }

    public void setMediaPlaybackRequiresUserGesture(boolean b) {
        mMediaPlaybackRequiresUserGesture = b;
    }

    public boolean getMediaPlaybackRequiresUserGesture() {
        return mMediaPlaybackRequiresUserGesture;
    }

    public boolean getEnableOverscroll() {
        return mEnableOverscroll;
    }

    public void setEnableOverscroll(boolean b) {
        mEnableOverscroll = b;
    }
}
