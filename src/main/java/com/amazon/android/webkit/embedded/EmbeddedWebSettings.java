/*
 * Adapts the AmazonWebSettings API to the embedded engine by forwarding most getters and setters
 * to a ContentSettings delegate, while form-data and password options go to a ChromePreferences
 * delegate. A few options (file access, cache mode, network blocking, initial focus, geolocation)
 * live only as fields of this object, so other code must read them from here, not from the
 * delegates. Unsupported options either log through android.util.Log or go through
 * AmazonUnsupported.logOrThrow, and their getters return fixed values. Text size is never stored
 * on its own: it is derived from, and written as, a text-zoom percentage.
 */
package com.amazon.android.webkit.embedded;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;
import android.webkit.WebSettings;

import com.amazon.android.chromium.content_extension.ChromePreferences;
import com.amazon.android.webkit.AmazonWebSettings;

import org.chromium.content.browser.ContentSettings;

/** Implementation of AmazonWebSettings for embedded webviews */
public class EmbeddedWebSettings extends AmazonWebSettings {
    /**
     * Guards mBlockNetworkLoads and mCacheMode only; the other local flags are either volatile or
     * read and written without a lock.
     */
    private final Object mEmbeddedSettingsLock = new Object();

    /**
     * Receives most calls; its PluginState and LayoutAlgorithm values are converted to and from
     * the Amazon enums by constant name.
     */
    private final ContentSettings settingsDelegate;
    private final ChromePreferences preferencesDelegate;
    private final Context mContext;

    /**
     * Volatile, so a read on another thread sees the latest setAllowFileAccess value without
     * taking the lock; the constructor sets it to true.
     */
    private volatile boolean allowFileAccess;
    /**
     * Stored only here and never passed to the delegate; any int is accepted, not just the
     * WebSettings LOAD_ constants.
     */
    private int mCacheMode = WebSettings.LOAD_DEFAULT;
    /**
     * Overwritten by the INTERNET permission check in the constructor, so this false initializer
     * never survives construction.
     */
    private boolean mBlockNetworkLoads = false ;
    /**
     * Unlike the neighbouring flags, it is neither volatile nor locked; package code reads it
     * through getNeedInitialFocus.
     */
    private boolean mNeedInitialFocus = true;
    private volatile boolean mGeolocationEnabled = true;

    public EmbeddedWebSettings(ContentSettings settingsDelegate, ChromePreferences preferencesDelegate,
                               Context context) {
        super();
        this.settingsDelegate = settingsDelegate;
        this.preferencesDelegate = preferencesDelegate;
        allowFileAccess = true;
        mContext = context;
        // Loads start blocked when the app lacks the INTERNET permission, and a later
        // setBlockNetworkLoads(false) would then throw; with the permission granted, loads start
        // unblocked.
        mBlockNetworkLoads = mContext.checkPermission(Manifest.permission.INTERNET,
                android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void setJavaScriptEnabled(boolean enabled) {
        settingsDelegate.setJavaScriptEnabled(enabled);
    }

    @Override
    public boolean getJavaScriptEnabled() {
        return settingsDelegate.getJavaScriptEnabled();
    }

    @Override
    public void setUserAgentString(String userAgentString) {
        settingsDelegate.setUserAgentString(userAgentString);
    }

    @Override
    public void setUserAgent(int userAgent) {
        // The integer user-agent form is ignored; only the string form set through
        // setUserAgentString reaches the delegate.
        Log.e(EmbeddedWebSettings.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
    }

    @Override
    public String getUserAgentString() {
        return settingsDelegate.getUserAgentString();
    }

    @Override
    public void setBlockNetworkLoads(boolean blockNetworkLoads) {
        // Holding the lock keeps the permission check and the write together, relative to
        // getBlockNetworkLoads and other writers.
        synchronized (mEmbeddedSettingsLock) {
            // Only unblocking needs the INTERNET permission; blocking is always allowed. When the
            // SecurityException is thrown, the previous value stays in place.
            if (!blockNetworkLoads) {
                if (mContext.checkPermission(android.Manifest.permission.INTERNET,
                        Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    throw new SecurityException("Permission denied - " +
                            "application missing INTERNET permission");
                }
            }
            mBlockNetworkLoads = blockNetworkLoads;
        }
    }

    @Override
    public boolean getBlockNetworkLoads() {
        synchronized (mEmbeddedSettingsLock) {
            return mBlockNetworkLoads;
        }
    }

    @Override
    public void setNeedInitialFocus(boolean needInitalFocus) {
        mNeedInitialFocus = needInitalFocus;
    }

    /**
     * Package-private getter with no override; the base API only exposes the setter for this flag.
     */
    boolean getNeedInitialFocus() {
        return mNeedInitialFocus;
    }

    @Override
    public void setSupportMultipleWindows(boolean supportMultipleWindows) {
        settingsDelegate.setSupportMultipleWindows(supportMultipleWindows);
    }

    @Override
    public boolean supportMultipleWindows() {
        return settingsDelegate.supportMultipleWindows();
    }

    @Override
    public boolean getBuiltInZoomControls() {
        return settingsDelegate.getBuiltInZoomControls();
    }

    @Override
    public void setBuiltInZoomControls(boolean enabled) {
        settingsDelegate.setBuiltInZoomControls(enabled);
    }

    @Override
    public boolean supportZoom() {
        return settingsDelegate.supportZoom();
    }

    @Override
    public void setSupportZoom(boolean enabled) {
        settingsDelegate.setSupportZoom(enabled);
    }

    @Override
    public void setLoadsImagesAutomatically(boolean loadsImagesAutomatically) {
        settingsDelegate.setLoadsImagesAutomatically(loadsImagesAutomatically);
    }

    @Override
    public boolean getLoadsImagesAutomatically() {
        return settingsDelegate.getLoadsImagesAutomatically();
    }

    @Override
    public PluginState getPluginState() {
        // Converts by constant name, so each engine PluginState name must also exist in the Amazon
        // enum, or valueOf throws IllegalArgumentException.
        return PluginState.valueOf(settingsDelegate.getPluginState().toString());
    }

    @Override
    public void setPluginState(PluginState pluginState) {
        // The reverse mapping by name; a null pluginState fails at toString with a
        // NullPointerException.
        settingsDelegate.setPluginState(
                WebSettings.PluginState.valueOf(pluginState.toString()));
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean enabled) {
        settingsDelegate.setJavaScriptCanOpenWindowsAutomatically(enabled);
    }

    @Override
    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        return settingsDelegate.getJavaScriptCanOpenWindowsAutomatically();
    }

    @Override
    public void setDefaultTextEncodingName(String defaultTextEncodingName) {
        settingsDelegate.setDefaultTextEncodingName(defaultTextEncodingName);
    }

    @Override
    public String getDefaultTextEncodingName() {
        return settingsDelegate.getDefaultTextEncodingName();
    }

    @Override
    public void setMinimumFontSize(int minimumFontSize) {
        settingsDelegate.setMinimumFontSize(minimumFontSize);
    }

    @Override
    public int getMinimumFontSize() {
        return settingsDelegate.getMinimumFontSize();
    }

    @Override
    public void setMinimumLogicalFontSize(int minimumLogicalFontSize) {
        settingsDelegate.setMinimumLogicalFontSize(minimumLogicalFontSize);
    }

    @Override
    public int getMinimumLogicalFontSize() {
        return settingsDelegate.getMinimumLogicalFontSize();
    }

    @Override
    public void setDefaultFontSize(int defaultFontSize) {
        settingsDelegate.setDefaultFontSize(defaultFontSize);
    }

    @Override
    public int getDefaultFontSize() {
        return settingsDelegate.getDefaultFontSize();
    }

    @Override
    public void setDefaultFixedFontSize(int defaultFixedFontSize) {
        settingsDelegate.setDefaultFixedFontSize(defaultFixedFontSize);
    }

    @Override
    public int getDefaultFixedFontSize() {
        return settingsDelegate.getDefaultFixedFontSize();
    }

    @Override
    public void setNavDump(boolean navDump) {
        Log.d(EmbeddedWebSettings.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
    }

    @Override
    public void setTextZoom(int textZoom) {
        settingsDelegate.setTextZoom(textZoom);
    }

    @Override
    public int getTextZoom() {
        return settingsDelegate.getTextZoom();
    }

    @Override
    public TextSize getTextSize() {
        // Buckets the zoom percentage by upper bound. For example, 80 is above 75 and at most 100,
        // giving NORMAL; 120 gives LARGER; anything above 150 gives LARGEST; any zoom at or below
        // 50, including 0 or negatives, gives SMALLEST.
        int textZoom = getTextZoom();
        TextSize textSize;
        if (textZoom <= 50) {
            textSize = TextSize.SMALLEST;
        } else if (textZoom <= 75) {
            textSize = TextSize.SMALLER;
        } else if (textZoom <= 100) {
            textSize = TextSize.NORMAL;
        } else if (textZoom <= 150) {
            textSize = TextSize.LARGER;
        } else {
            textSize = TextSize.LARGEST;
        }
        return textSize;
    }

    @Override
    public void setTextSize(TextSize textSize) {
        // Skipped when the current zoom already falls in the requested bucket, so a zoom of 90
        // stays at 90 when NORMAL is requested instead of snapping to 100. A null argument passes
        // this test and then throws NullPointerException at the switch.
        if (textSize != getTextSize()) {
            // Each size writes the upper bound of its bucket in getTextSize, except LARGEST, which
            // writes 200, above the 150 bound. Either way, getTextSize returns the size just set.
            switch (textSize) {
                case SMALLEST: {
                    setTextZoom(50);
                    break;
                }
                case SMALLER: {
                    setTextZoom(75);
                    break;
                }
                case NORMAL: {
                    setTextZoom(100);
                    break;
                }
                case LARGER: {
                    setTextZoom(150);
                    break;
                }
                case LARGEST: {
                    setTextZoom(200);
                    break;
                }
                // Reached only by a TextSize constant not listed above; it logs and leaves the
                // zoom unchanged.
                default: {
                    Log.e(EmbeddedWebSettings.class.getName(), "Invalid text size",
                            new IllegalArgumentException());
                    break;
                }
            }
        }
    }

    @Override
    public void setDefaultZoom(ZoomDensity zoomDensity) {
        // Nothing is stored, so getDefaultZoom cannot reflect this call.
        Log.e(EmbeddedWebSettings.class.getName(), "Unsupported method: setDefaultZoom");
    }

    @Override
    public void setSaveFormData(boolean saveFormData) {
        // Form data and password saving are held by the preferences delegate, not by
        // ContentSettings.
        preferencesDelegate.setSaveFormData(saveFormData);
    }

    @Override
    public boolean getSaveFormData() {
        return preferencesDelegate.getSaveFormData();
    }

    @Override
    public void setSavePassword(boolean rememberPasswords) {
        preferencesDelegate.setSavePassword(rememberPasswords);
    }

    @Override
    public boolean getSavePassword() {
        return preferencesDelegate.getSavePassword();
    }

    @Override
    public void setLoadWithOverviewMode(boolean loadWithOverviewMode) {
        settingsDelegate.setLoadWithOverviewMode(loadWithOverviewMode);
    }

    @Override
    public void setAppCacheEnabled(boolean appCacheEnabled) {
        settingsDelegate.setAppCacheEnabled(appCacheEnabled);
    }

    @Override
    public void setDatabaseEnabled(boolean databaseEnabled) {
        settingsDelegate.setDatabaseEnabled(databaseEnabled);
    }

    @Override
    public boolean getDatabaseEnabled() {
        return settingsDelegate.getDatabaseEnabled();
    }

    @Override
    public void setDomStorageEnabled(boolean domStorageEnabled) {
        settingsDelegate.setDomStorageEnabled(domStorageEnabled);
    }

    @Override
    public boolean getDomStorageEnabled() {
        return settingsDelegate.getDomStorageEnabled();
    }

    @Override
    public void setGeolocationEnabled(boolean geolocationEnabled) {
        // Kept locally and not forwarded to either delegate, so its effect depends on code that
        // reads getGeolocationEnabled.
        mGeolocationEnabled = geolocationEnabled;
    }

    @Override
    public boolean getGeolocationEnabled() {
        return mGeolocationEnabled;
    }

    @Override
    public void setAppCacheMaxSize(long appCacheMaxSize) {
        Log.d(EmbeddedWebSettings.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
    }

    @Override
    public void setAppCachePath(String appCachePath) {
        settingsDelegate.setAppCachePath(appCachePath);
    }

    @Override
    public void setDatabasePath(String databasePath) {
        Log.d(EmbeddedWebSettings.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
    }

    @Override
    public void setGeolocationDatabasePath(String geolocationDatabasePath) {
        Log.d(EmbeddedWebSettings.class.getName(), "Unsupported method", new UnsupportedOperationException());
    }

    @Override
    public void setLayoutAlgorithm(LayoutAlgorithm layoutAlgorithm) {
        // Maps by constant name in both directions, like the plugin state; a name missing from the
        // target enum makes valueOf throw IllegalArgumentException.
        settingsDelegate.setLayoutAlgorithm(
                ContentSettings.LayoutAlgorithm.valueOf(layoutAlgorithm.toString()));
    }

    @Override
    public LayoutAlgorithm getLayoutAlgorithm() {
        return LayoutAlgorithm.valueOf(settingsDelegate.getLayoutAlgorithm().toString());
    }

    @Override
    public void setUseWideViewPort(boolean useWideViewPort) {
        settingsDelegate.setUseWideViewPort(useWideViewPort);
    }

    @Override
    public boolean getUseWideViewPort() {
        return settingsDelegate.getUseWideViewPort();
    }

    @Override
    public void setLightTouchEnabled(boolean lightTouchEnabled) {
        Log.e(EmbeddedWebSettings.class.getName(), "Unsupported method setLightTouchEnabled");
    }

    @Override
    public boolean getLightTouchEnabled() {
        Log.e(EmbeddedWebSettings.class.getName(), "Unsupported method: getLightTouchEnabled");
        // Returns false regardless of any earlier setLightTouchEnabled call, since that setter
        // only logs.
        return false;
    }

    @Override
    public void setPageCacheCapacity(int capacity) {
        Log.d(EmbeddedWebSettings.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
    }

    @Override
    public boolean getDisplayZoomControls() {
        return settingsDelegate.getDisplayZoomControls();
    }

    @Override
    public void setDisplayZoomControls(boolean displayZoomControls) {
        settingsDelegate.setDisplayZoomControls(displayZoomControls);
    }

    @Override
    public boolean enableSmoothTransition() {
        Log.d(EmbeddedWebSettings.class.getName(), "Unsupported method: enableSmoothTransition");
        return false;
    }

    @Override
    public void setEnableSmoothTransition(boolean enableSmoothTransition) {
        Log.d(EmbeddedWebSettings.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
    }

    @Override
    public int getUserAgent() {
        Log.e(EmbeddedWebSettings.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
        // A fixed 0, because setUserAgent stores nothing; the real value is only available as a
        // string.
        return 0;
    }

    @Override
    public void setPrerenderTimeout(int seconds) {
        Log.e(EmbeddedWebSettings.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
    }

    @Override
    public boolean getAllowFileAccess() {
        return allowFileAccess;
    }

    @Override
    public void setAllowFileAccess(boolean allow) {
        // Stored only in this object; the delegate's file-URL access flags are separate settings.
        allowFileAccess = allow;
    }

    @Deprecated
    @Override
    public void setRenderPriority(RenderPriority priority) {
        Log.e(EmbeddedWebSettings.class.getName(), "setRenderPriority Unsupported method");
    }

    @Deprecated
    @Override
    public void setProperty(String property, String prefs) {
        Log.e(EmbeddedWebSettings.class.getName(), "setProperty Unsupported method");
    }

    @Override
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        settingsDelegate.setDoubleTapToZoomEnabled(enabled);
    }

    @Override
    public boolean isDoubleTapToZoomEnabled() {
        return settingsDelegate.isDoubleTapToZoomEnabled();
    }

    @Override
    public void setCacheMode(int mode) {
        synchronized (mEmbeddedSettingsLock) {
            // No validation; any int is kept as is and returned unchanged by getCacheMode.
            mCacheMode = mode;
        }
    }

    @Override
    public int getCacheMode() {
        synchronized (mEmbeddedSettingsLock) {
            return mCacheMode;
        }
    }

    @Override
    public void setAllowRunningInsecureContent(boolean allow) {
        settingsDelegate.setAllowRunningInsecureContent(allow);
    }

    @Override
    public boolean getAllowRunningInsecureContent() {
        return settingsDelegate.getAllowRunningInsecureContent();
    }

    public ZoomDensity getDefaultZoom() {
        AmazonUnsupported.logOrThrow(EmbeddedWebSettings.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
        // A fixed value returned whenever logOrThrow does not throw.
        return ZoomDensity.CLOSE;
    }

    public boolean getLoadWithOverviewMode() {
        return settingsDelegate.getLoadWithOverviewMode();
    }

    public String getDatabasePath() {
        AmazonUnsupported.logOrThrow(EmbeddedWebSettings.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
        // Returns null whenever logOrThrow does not throw, since setDatabasePath stores nothing.
        return null;
    }

    public boolean getAllowContentAccess() {
        AmazonUnsupported.logOrThrow(EmbeddedWebSettings.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
        // Reports true even after setAllowContentAccess(false), which stores nothing.
        return true;
    }

    public void setAllowContentAccess(boolean allow) {
        AmazonUnsupported.logOrThrow(EmbeddedWebSettings.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
    }

    public boolean getAllowFileAccessFromFileURLs() {
        // File-URL access flags go to the delegate, unlike getAllowFileAccess, which uses the
        // local field.
        return settingsDelegate.getAllowFileAccessFromFileURLs();
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean flag) {
        settingsDelegate.setAllowFileAccessFromFileURLs(flag);
    }

    @Override
    public boolean getAllowUniversalAccessFromFileURLs() {
        return settingsDelegate.getAllowUniversalAccessFromFileURLs();
    }

    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        settingsDelegate.setAllowUniversalAccessFromFileURLs(flag);
    }

    public boolean getBlockNetworkImage() {
        AmazonUnsupported.logOrThrow(EmbeddedWebSettings.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
        // Reports false no matter what setBlockNetworkImage was given.
        return false;
    }

    public void setBlockNetworkImage(boolean flag) {
        AmazonUnsupported.logOrThrow(EmbeddedWebSettings.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
    }

    public String getCursiveFontFamily() {
        AmazonUnsupported.logOrThrow(EmbeddedWebSettings.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
        // A fixed name returned whenever logOrThrow does not throw; setCursiveFontFamily never
        // changes it.
        return "cursive";
    }

    public void setCursiveFontFamily(String font) {
        AmazonUnsupported.logOrThrow(EmbeddedWebSettings.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
    }

    public String getFantasyFontFamily() {
        AmazonUnsupported.logOrThrow(EmbeddedWebSettings.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
        // A fixed name; setFantasyFontFamily stores nothing.
        return "fantasy";
    }

    public void setFantasyFontFamily(String font) {
        AmazonUnsupported.logOrThrow(EmbeddedWebSettings.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
    }

    public String getFixedFontFamily() {
        // The fixed family is the only font family forwarded to the delegate; the other family
        // getters return constants.
        return settingsDelegate.getFixedFontFamily();
    }

    public void setFixedFontFamily(String font) {
        settingsDelegate.setFixedFontFamily(font);
    }

    public String getSansSerifFontFamily() {
        AmazonUnsupported.logOrThrow(EmbeddedWebSettings.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
        // A fixed name; setSansSerifFontFamily stores nothing.
        return "sans-serif";
    }

    public void setSansSerifFontFamily(String font) {
        AmazonUnsupported.logOrThrow(EmbeddedWebSettings.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
    }

    public String getSerifFontFamily() {
        AmazonUnsupported.logOrThrow(EmbeddedWebSettings.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
        // A fixed name; setSerifFontFamily stores nothing.
        return "serif";
    }

    public void setSerifFontFamily(String font) {
        AmazonUnsupported.logOrThrow(EmbeddedWebSettings.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
    }

    public String getStandardFontFamily() {
        AmazonUnsupported.logOrThrow(EmbeddedWebSettings.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
        // The standard family reports the same fixed name as the sans-serif getter, and
        // setStandardFontFamily does not change it.
        return "sans-serif";
    }

    public void setStandardFontFamily(String font) {
        AmazonUnsupported.logOrThrow(EmbeddedWebSettings.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
    }

    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        // Forwarded directly; the delegate holds this setting, not a local field.
        settingsDelegate.setMediaPlaybackRequiresUserGesture(require);
    }

    public boolean getMediaPlaybackRequiresUserGesture() {
        return settingsDelegate.getMediaPlaybackRequiresUserGesture();
    }
}
