package com.amazon.android.webkit.embedded;

import android.os.Bundle;

import com.amazon.android.chromium.content_extension.UrlRequestManager;
import com.amazon.android.webkit.AmazonUrlRequestHandler;
import com.amazon.android.webkit.AmazonWebKitFactory;
import com.amazon.android.webkit.AmazonWebView;

import org.chromium.content.app.LibraryLoader;

/**
 * The entry point a host app calls: loads the engine, makes web views and hands out the services
 * of the embedded engine.
 */
public class EmbeddedWebKitFactory implements AmazonWebKitFactory {
    private static final String NATIVE_LIBRARY = "amazonwebcontent";
    /**
     * The options key under which a popup's native contents handle arrives.
     */
    private static final String WEB_CONTENTS_KEY = "webContents";

    private final EmbeddedCookieManager mCookieManager = new EmbeddedCookieManager();
    private final EmbeddedCookieSyncManager mCookieSyncManager =
            new EmbeddedCookieSyncManager(mCookieManager);
    private final EmbeddedWebIconDatabase mWebIconDatabase = new EmbeddedWebIconDatabase();
    private final EmbeddedWebStorage mWebStorage = new EmbeddedWebStorage();
    private final EmbeddedGeolocationPermissions mGeolocationPermissions =
            new EmbeddedGeolocationPermissions();
    private final EmbeddedCacheManager mCacheManager = new EmbeddedCacheManager();
    private final EmbeddedMediaDeviceSettings mMediaDeviceSettings =
            new EmbeddedMediaDeviceSettings();
    private final EmbeddedWebKitCapabilities mCapabilities = new EmbeddedWebKitCapabilities();
    private final EmbeddedWebKitUpdateHandler mUpdateHandler = new EmbeddedWebKitUpdateHandler();

    /**
     * Loads the engine's native library, as the warm-up service does.
     */
    public void initialize() {
        LibraryLoader.setLibraryToLoad(NATIVE_LIBRARY);
        LibraryLoader.ensureInitialized();
    }

    /**
     * Makes the engine side of a web view. A popup's options carry the native contents that the
     * engine already made for it; otherwise new contents are made.
     */
    public EmbeddedWebViewDelegate createWebViewDelegate(AmazonWebView webView,
            int backgroundColor, boolean privateBrowsing, Bundle options) {
        if (options != null && options.containsKey(WEB_CONTENTS_KEY)) {
            return new EmbeddedWebViewDelegate(webView, backgroundColor,
                    options.getInt(WEB_CONTENTS_KEY));
        }
        return new EmbeddedWebViewDelegate(webView, backgroundColor, privateBrowsing);
    }

    public EmbeddedCookieManager getCookieManager() {
        return mCookieManager;
    }

    public EmbeddedCookieSyncManager getCookieSyncManager() {
        return mCookieSyncManager;
    }

    public EmbeddedWebViewDatabase getWebViewDatabase() {
        return EmbeddedWebViewDatabase.getInstance();
    }

    public EmbeddedWebIconDatabase getWebIconDatabase() {
        return mWebIconDatabase;
    }

    public EmbeddedWebStorage getWebStorage() {
        return mWebStorage;
    }

    public EmbeddedGeolocationPermissions getGeolocationPermissions() {
        return mGeolocationPermissions;
    }

    public EmbeddedCacheManager getCacheManager() {
        return mCacheManager;
    }

    public EmbeddedMediaDeviceSettings getMediaDeviceSettings() {
        return mMediaDeviceSettings;
    }

    public EmbeddedRequestManager getRequestManager() {
        return EmbeddedRequestManager.getInstance();
    }

    public EmbeddedWebKitCapabilities getCapabilities() {
        return mCapabilities;
    }

    public EmbeddedWebKitUpdateHandler getUpdateHandler() {
        return mUpdateHandler;
    }

    /**
     * Lets the handler fill in the user agent, proxy and extra headers of every URL request; null
     * removes it.
     */
    public void setUrlRequestHandler(AmazonUrlRequestHandler handler) {
        UrlRequestManager.getInstance().setUrlRequestListener(
                handler == null ? null : new UrlRequestListenerAdapter(handler));
    }
}
