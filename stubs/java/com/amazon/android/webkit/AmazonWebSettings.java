// Stand-in for the WebKit SDK's AmazonWebSettings.
package com.amazon.android.webkit;

public abstract class AmazonWebSettings {
    /**
     * Plugin states, by the names of the framework's.
     */
    public enum PluginState {
        ON, ON_DEMAND, OFF
    }

    /**
     * Text sizes.
     */
    public enum TextSize {
        SMALLEST, SMALLER, NORMAL, LARGER, LARGEST
    }

    /**
     * Default zoom densities.
     */
    public enum ZoomDensity {
        FAR, MEDIUM, CLOSE
    }

    /**
     * Text layout algorithms.
     */
    public enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS, TEXT_AUTOSIZING
    }

    /**
     * Render thread priorities.
     */
    public enum RenderPriority {
        NORMAL, HIGH, LOW
    }

    public abstract void setJavaScriptEnabled(boolean enabled);

    public abstract boolean getJavaScriptEnabled();

    public abstract void setUserAgentString(String ua);

    public abstract void setUserAgent(int ua);

    public abstract String getUserAgentString();

    public abstract void setBlockNetworkLoads(boolean flag);

    public abstract boolean getBlockNetworkLoads();

    public abstract void setNeedInitialFocus(boolean flag);

    public abstract void setSupportMultipleWindows(boolean support);

    public abstract boolean supportMultipleWindows();

    public abstract boolean getBuiltInZoomControls();

    public abstract void setBuiltInZoomControls(boolean enabled);

    public abstract boolean supportZoom();

    public abstract void setSupportZoom(boolean support);

    public abstract void setLoadsImagesAutomatically(boolean flag);

    public abstract boolean getLoadsImagesAutomatically();

    public abstract PluginState getPluginState();

    public abstract void setPluginState(PluginState state);

    public abstract void setJavaScriptCanOpenWindowsAutomatically(boolean flag);

    public abstract boolean getJavaScriptCanOpenWindowsAutomatically();

    public abstract void setDefaultTextEncodingName(String encoding);

    public abstract String getDefaultTextEncodingName();

    public abstract void setMinimumFontSize(int size);

    public abstract int getMinimumFontSize();

    public abstract void setMinimumLogicalFontSize(int size);

    public abstract int getMinimumLogicalFontSize();

    public abstract void setDefaultFontSize(int size);

    public abstract int getDefaultFontSize();

    public abstract void setDefaultFixedFontSize(int size);

    public abstract int getDefaultFixedFontSize();

    public abstract void setNavDump(boolean enabled);

    public abstract void setTextZoom(int textZoom);

    public abstract int getTextZoom();

    public abstract TextSize getTextSize();

    public abstract void setTextSize(TextSize t);

    public abstract void setDefaultZoom(ZoomDensity zoom);

    public abstract void setSaveFormData(boolean save);

    public abstract boolean getSaveFormData();

    public abstract void setSavePassword(boolean save);

    public abstract boolean getSavePassword();

    public abstract void setLoadWithOverviewMode(boolean overview);

    public abstract void setAppCacheEnabled(boolean flag);

    public abstract void setDatabaseEnabled(boolean flag);

    public abstract boolean getDatabaseEnabled();

    public abstract void setDomStorageEnabled(boolean flag);

    public abstract boolean getDomStorageEnabled();

    public abstract void setGeolocationEnabled(boolean flag);

    public abstract boolean getGeolocationEnabled();

    public abstract void setAppCacheMaxSize(long appCacheMaxSize);

    public abstract void setAppCachePath(String appCachePath);

    public abstract void setDatabasePath(String databasePath);

    public abstract void setGeolocationDatabasePath(String databasePath);

    public abstract void setLayoutAlgorithm(LayoutAlgorithm l);

    public abstract LayoutAlgorithm getLayoutAlgorithm();

    public abstract void setUseWideViewPort(boolean use);

    public abstract boolean getUseWideViewPort();

    public abstract void setLightTouchEnabled(boolean enabled);

    public abstract boolean getLightTouchEnabled();

    public abstract void setPageCacheCapacity(int size);

    public abstract boolean getDisplayZoomControls();

    public abstract void setDisplayZoomControls(boolean enabled);

    public abstract boolean enableSmoothTransition();

    public abstract void setEnableSmoothTransition(boolean enable);

    public abstract int getUserAgent();

    public abstract void setPrerenderTimeout(int seconds);

    public abstract boolean getAllowFileAccess();

    public abstract void setAllowFileAccess(boolean allow);

    public abstract void setRenderPriority(RenderPriority priority);

    public abstract void setProperty(String key, String value);

    public abstract void setDoubleTapToZoomEnabled(boolean enabled);

    public abstract boolean isDoubleTapToZoomEnabled();

    public abstract void setCacheMode(int mode);

    public abstract int getCacheMode();

    public abstract void setAllowRunningInsecureContent(boolean allow);

    public abstract boolean getAllowRunningInsecureContent();

    public abstract void setAllowFileAccessFromFileURLs(boolean flag);

    public abstract boolean getAllowUniversalAccessFromFileURLs();
}
