/*
 * Adapts a Chromium ContentView, backed by a native web-contents handle held as an int, to the web
 * view delegate API. Most public methods either forward to the ContentView or its ContentViewCore,
 * or only log that the method is unsupported. initialize builds every helper object once and wires
 * them to the same handle. Navigation, IO and download callbacks are queued as messages on
 * ClientCallbackHandler, which replays them to the content view client as page-started,
 * page-finished, load-resource and login-request events. destroy hands teardown of the views and
 * the handle to the main thread and resets the handle to 0.
 */
package com.amazon.android.webkit.embedded;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.amazon.android.chromium.content_extension.ChromePreferences;
import com.amazon.android.chromium.content_extension.ContentsIoThreadClient;
import com.amazon.android.chromium.content_extension.ContextNativeWindow;
import com.amazon.android.chromium.content_extension.FastInterceptNavigationDelegate;
import com.amazon.android.chromium.content_extension.PrintingHelper;
import com.amazon.android.chromium.content_extension.SimpleWebResourceResponse;
import com.amazon.android.chromium.content_extension.SnapshotTaker;
import com.amazon.android.chromium.content_extension.UrlRequestManager;
import com.amazon.android.chromium.content_extension.WebContentsFactory;
import com.amazon.android.webkit.AmazonDownloadDelegate;
import com.amazon.android.webkit.AmazonDownloadListener;
import com.amazon.android.webkit.AmazonFindListener;
import com.amazon.android.webkit.AmazonPictureReadyListener;
import com.amazon.android.webkit.AmazonSelectPopupHandler;
import com.amazon.android.webkit.AmazonSelectPopupResult;
import com.amazon.android.webkit.AmazonValueCallback;
import com.amazon.android.webkit.AmazonWebBackForwardList;
import com.amazon.android.webkit.AmazonWebBackForwardListClient;
import com.amazon.android.webkit.AmazonWebChromeClient;
import com.amazon.android.webkit.AmazonWebSettings;
import com.amazon.android.webkit.AmazonWebView;
import com.amazon.android.webkit.AmazonWebViewClient;
import com.amazon.android.webkit.AmazonWebViewDelegate;

import java.io.File;
import java.lang.annotation.Annotation;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Map;

import org.chromium.base.ThreadUtils;
import org.chromium.content.browser.ContentView;
import org.chromium.content.browser.ContentViewDownloadDelegate;
import org.chromium.content.browser.ContentViewHitTestResult;
import org.chromium.content.browser.ContentViewRenderView;
import org.chromium.content.browser.ContentViewSelectPopup;
import org.chromium.content.browser.LoadUrlParams;
import org.chromium.content.browser.NavigationHistory;
import org.chromium.ui.gfx.ActivityNativeWindow;
import org.chromium.ui.gfx.NativeWindow;

@SuppressLint("ViewConstructor")
public class EmbeddedWebViewDelegate extends AmazonWebViewDelegate {
    /**
     * Log tag used by restoreState and the archive-name generator; the other methods log under the
     * fully qualified class name instead.
     */
    private static final String TAG =  EmbeddedWebViewDelegate.class.getSimpleName();
    private static final String WEB_ARCHIVE_EXTENSION = ".mht";
    /**
     * Native handle of the web contents, or 0 once destroy has run. destroy checks this value so
     * that teardown happens at most once, and print passes it on as is.
     */
    private int webContents = 0;
    /**
     * Color given at construction, returned unchanged by getSolidColor. setBackgroundColor does
     * not update it.
     */
    private int solidColor;
    /**
     * Render surface type passed to ContentViewRenderView; the constructors without a surfaceType
     * argument pass 0.
     */
    private int surfaceType = 0;

    /**
     * Host view that both rendering views are added to; its context selects the native window
     * type.
     */
    private final AmazonWebView webView;

    /**
     * Created in initialize and never replaced, so every forwarding method assumes initialize has
     * completed.
     */
    private ContentView contentView;
    /**
     * Draws the content view's frames; it is added to the host before contentView.
     */
    private ContentViewRenderView contentViewRenderView;
    /**
     * Receives the page, navigation and resource callbacks that this class relays, including every
     * message queued on clientCallbackHandler.
     */
    private EmbeddedContentViewDelegate contentViewClient;
    /**
     * Bound to the looper of the thread that runs initialize, so queued callbacks are delivered on
     * that thread.
     */
    private ClientCallbackHandler clientCallbackHandler;
    /**
     * Always an EmbeddedWebSettings instance; requestFocus depends on this when it casts the
     * field.
     */
    private AmazonWebSettings settings;

    private ChromiumTracing chromiumTracing;

    private IoThreadClientImpl ioThreadClient;
    private EmbeddedAutofillDelegate autofillDelegate;
    private EmbeddedPasswordManagerDelegate passwordManagerDelegate;
    private InterceptNavigationDelegateImpl interceptNavigationDelegate;
    /**
     * Takes snapshots of the same web contents for capturePicture.
     */
    private SnapshotTaker m_snapshotTaker;

    /**
     * Constructor creating new web contents.
     */
    public EmbeddedWebViewDelegate(AmazonWebView webView, int solidColor, boolean privateBrowsing) {
        // Creates a fresh web contents, private when privateBrowsing is true, with surface type 0.
        super(webView);

        this.webView = webView;
        // privateBrowsing only selects which kind of web contents is created;
        // isPrivateBrowsingEnabled later reads the same state back from the core.
        initialize(WebContentsFactory.createWebContents(privateBrowsing),solidColor,0);
    }

    /**
     * Constructor with option allowing specification of render surface type
     */
    public EmbeddedWebViewDelegate(AmazonWebView webView, int solidColor, boolean privateBrowsing, int surfaceType) {
        // Like the constructor above, but forwards the caller's surfaceType to the render view.
        super(webView);

        this.webView = webView;
        initialize(WebContentsFactory.createWebContents(privateBrowsing), solidColor, surfaceType);
    }

    /**
     * Constructor using existing web contents.
     */
    public EmbeddedWebViewDelegate(AmazonWebView webView, int solidColor, int webContents) {
        // Adopts an existing web-contents handle instead of creating one; destroy will still free
        // it.
        super(webView);
        this.webView = webView;
        initialize(webContents, solidColor, 0);
    }

    /**
     * Constructor using existing web contents and a render surface type.
     */
    public EmbeddedWebViewDelegate(AmazonWebView webView, int backgroundColor, int webContents, int surfaceType) {
        // Adopts an existing handle and uses the given render surface type; backgroundColor is
        // stored as the solid color.
        super(webView);
        this.webView = webView;
        initialize(webContents, backgroundColor, surfaceType);
    }

    /**
     * Order matters here: the client must exist before its web contents delegate is registered,
     * and contentView must exist before the client, observer, settings and render view can refer
     * to it.
     */
    private void initialize(int webContents, int backgroundColor, int surfaceType) {
        Context app = webView.getContext();
        this.webContents = webContents;
        this.solidColor = backgroundColor;
        this.surfaceType = surfaceType;

        // Created first because the web contents delegate, autofill, password manager and content
        // view setup all need it.
        contentViewClient = new EmbeddedContentViewDelegate(webView, app);
        ioThreadClient = new IoThreadClientImpl();
        interceptNavigationDelegate = new InterceptNavigationDelegateImpl();
        clientCallbackHandler = new ClientCallbackHandler();

        // Connects the native web contents to the client's delegate, the IO-thread client and the
        // navigation interceptor, which feed the callback handler created just above.
        WebContentsFactory.setWebContentsDelegate(contentViewClient.getWebContentsDelegate(),
                webContents, ioThreadClient, interceptNavigationDelegate);

        ChromePreferences preferences = new ChromePreferences(webContents);

        autofillDelegate = new EmbeddedAutofillDelegate(contentViewClient, webContents);
        passwordManagerDelegate = new EmbeddedPasswordManagerDelegate(contentViewClient,
            webContents);
        m_snapshotTaker = new SnapshotTaker(webContents);

        NativeWindow appWindow;
        // An Activity context gets an activity-backed native window; any other context, such as an
        // application context, falls back to ContextNativeWindow.
        if (app instanceof Activity) {
            appWindow = new ActivityNativeWindow((Activity)app);
        } 
        else {
            appWindow = new ContextNativeWindow(app);
        }

        // Binds the content view to the same handle that the preferences, autofill, password
        // manager and snapshot helpers were given.
        contentView = ContentView.newInstance(app, webContents, appWindow, 0);
        contentViewClient.setContentView(contentView);
        contentView.setContentViewClient(contentViewClient);

        //Set the default ContentView listeners
        contentView.setOnScrollingListener(new ContentView.OnScrollingListener() {
            @Override
            public void onScrolling(int dx, int dy, int scrollX, int scrollY) {
                onWebViewScrolling(dx, dy, scrollX, scrollY);
            }
        });
        contentView.setOnScrollChangedListener(new ContentView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                onWebViewScrollChanged(l, t);
            }
        });

        // The observer is registered only after setContentView, so the client already knows its
        // content view when web contents events start arriving.
        contentViewClient.initWebContentsObserver(contentView.getContentViewCore());

        // Defaults applied to every new delegate: zoom controls hidden, database and DOM storage
        // on, and overview mode on. Callers can override them later through getSettings.
        settings = new EmbeddedWebSettings(contentView.getContentSettings(),
            preferences, contentView.getContentViewCore().getContext());
        settings.setDisplayZoomControls(false);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);

        // The render view is added before the content view, so the content view is the later child
        // of the host and is drawn above it.
        contentViewRenderView = new ContentViewRenderView(app, surfaceType);
        contentViewClient.setContentViewRenderView(contentViewRenderView);
        webView.addView(contentViewRenderView);
        webView.addView(contentView);
        // Points the render view at the content view only after both have been attached to the
        // host.
        contentViewRenderView.setCurrentContentView(contentView);
        chromiumTracing = ChromiumTracing.getInstance(app.getApplicationContext());
    }

    /**
     * These focus and input queries only read the content view core and change no state here.
     */
    public boolean isViewFocusSet() {
        return contentView.getContentViewCore().isViewFocusSet();
    }

    public boolean isViewFocused() {
        return contentView.getContentViewCore().isViewFocused();
    }

    public int getInputType() {
        return contentView.getContentViewCore().getInputType();
    }

    public boolean getRestartInputHitFlag() {
        return contentView.getContentViewCore().getRestartInputHitFlag();
    }

    /**
     * Resets the flag that getRestartInputHitFlag reports.
     */
    public void clearRestartInputHitFlag() {
        contentView.getContentViewCore().clearRestartInputHitFlag();
    }

    /**
     * Delegates with no extra headers, so the URL still goes through sanitizeUrl.
     */
    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    /**
     * Builds load parameters from the sanitized URL; additionalHeaders is passed through as is,
     * even when it is null.
     */
    public void loadUrl(String url, Map<String,String> additionalHeaders) {
        // If we don't have a protocol, let's assume it's http:// so java.net.URL can do something with it.
        LoadUrlParams params = new LoadUrlParams(sanitizeUrl(url));
        params.setExtraHeaders(additionalHeaders);
        loadUrl(params);
    }

    /**
     * Shared end point for loadUrl, loadData, loadDataWithBaseURL and postUrl, so every load is
     * bracketed by launch metrics and starts page-load tracing.
     */
    private void loadUrl(LoadUrlParams params) {
        EmbeddedLaunchMetrics.logLaunchData("loadUrlStart");
        chromiumTracing.startTracingPageLoad();
        // Mark the navigation as initiated through the API.
        params.setTransitionType(params.getTransitionType() | 0x8000000);
        contentView.loadUrl(params);
        EmbeddedLaunchMetrics.logLaunchData("loadUrlReturning");
    }

    public void reload() {
        contentView.reload();
    }

    public void setWebViewClient(AmazonWebViewClient client) {
        contentViewClient.setWebViewClient(client);
    }

    public void goBack() {
        contentView.goBack();
    }

    public void goForward() {
        contentView.goForward();
    }

    public Bitmap getFavicon() {
        return contentView.getContentViewCore().getFavicon();
    }

    /**
     * An empty URL is reported as null, so callers only need a single check for "no URL".
     */
    public String getUrl() {
        String url = contentView.getUrl();
        if (url == null || url.isEmpty()) {
            return null;
        }
        return url;
    }

    /**
     * getOriginalUrl applies the same empty-to-null rule; the archive auto-namer and the download
     * delegate test only for null.
     */
    public String getOriginalUrl() {
        String url = contentView.getOriginalUrl();
        if (url == null || url.isEmpty()) {
            return null;
        }
        return url;
    }

    /**
     * An empty title is likewise returned as null.
     */
    public String getTitle() {
        String title = contentView.getTitle();
        if (title == null || title.isEmpty()) {
            return null;
        }
        return title;
    }

    /**
     * Only logs; the exception object is created to give the log a stack trace and is never
     * thrown.
     */
    public void debugDump() {
        Log.e(EmbeddedWebViewDelegate.class.getName(), "Unsupported method",
            new UnsupportedOperationException());
    }

    public void setNetworkAvailable(boolean flg) {
        contentView.getContentViewCore().setNetworkAvailable(flg);
    }

    public void requestFocusNodeHref(Message hrefMsg) {
        contentView.getContentViewCore().requestFocusNodeHref(hrefMsg);
    }

    public void pauseTimers() {
        contentView.getContentViewCore().pauseTimers();
    }

    public void resumeTimers() {
        contentView.getContentViewCore().resumeTimers();
    }

    public void clearMatches() {
        contentView.getContentViewCore().clearMatches();
    }

    /**
     * Always returns 0, whatever the search text. The search itself runs through findAllAsync, so
     * the match count is not known when this method returns.
     */
    public int findAll(String find) {
        findAllAsync(find);
        return 0;
    }

    public void findAllAsync(String find) {
        contentView.getContentViewCore().findAllAsync(find);
    }

    public void findNext(boolean forward) {
        contentView.getContentViewCore().findNext(forward);
    }

    /**
     * Gets the username/password combination that was saved for the given host and realm.
     */
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        // Credentials are kept in the shared EmbeddedWebViewDatabase singleton, so every delegate
        // instance sees the same entries.
        return EmbeddedWebViewDatabase.getInstance().getHttpAuthUsernamePassword(host, realm);
    }

    /**
     * Stores a username/password combination for a given host and realm.
     * To be retrieved by {@link #getHttpAuthUsernamePassword} later.
     */
    public void setHttpAuthUsernamePassword(String host, String realm, String username,
        String password) {
        EmbeddedWebViewDatabase.getInstance().setHttpAuthUsernamePassword(host, realm,
                username, password);

    }

    /**
     * Stop the current load.
     */
    public void stopLoading() {
        // After stopping, a page-finished message carrying the core's current URL is queued, so
        // the client still receives a finished event for the cancelled load.
        contentView.stopLoading();
        clientCallbackHandler.sendMessage(clientCallbackHandler.obtainMessage(
            ClientCallbackHandler.MSG_ON_PAGE_FINISHED,
                contentView.getContentViewCore().getUrl()));
    }

    /**
     * Save the state of this WebView.
     */
    public void saveState(Bundle outState) {
        // Each history entry is flattened to a byte array, and the list is stored together with
        // the current index under the keys that restoreState reads. An empty history stores an
        // empty list.
        NavigationHistory history = contentView.getContentViewCore().getNavigationHistory();

        int size = history.getEntryCount();
        ArrayList<byte[]> list = new ArrayList<byte[]>(size);

        for (int i = 0; i < size; ++i) {
            list.add(history.getEntryAtIndex(i).getFlattenedData());
        }

        // ArrayList is Serializable, which is what lets the list of byte arrays be stored in the
        // Bundle.
        outState.putSerializable(BUNDLE_HISTORY_DATA_KEY, list);
        outState.putInt(BUNDLE_HISTORY_CURRENT_INDEX_KEY, history.getCurrentEntryIndex());
    }

    /**
     * Return whether the page can go back or not.
     */
    public boolean canGoBack() {
        return contentView.canGoBack();
    }

    /**
     * Return whether the page can go forward or not.
     */
    public boolean canGoForward() {
        return contentView.canGoForward();
    }

    /**
     * Destroy the internal state of the WebView.
     */
    public void destroy() {
        // A crashed view is logged but still goes through the teardown below.
        if (contentView.getContentViewCore().isCrashed()) {
            Log.e(EmbeddedWebViewDelegate.class.getName(),
                    "Trying to destroy a view after it's already crashed.",
                    new IllegalStateException());
        }

        Log.d(EmbeddedWebViewDelegate.class.getName(), "Destroy the webview");

        // Repeated calls do nothing, because webContents is set to 0 right after the teardown is
        // queued.
        if (webContents != 0) {
            // Hides the view at once, before the rest of the teardown is deferred.
            contentView.getContentViewCore().onHide();
            // The handle is copied into a final local because the field is cleared before the
            // posted task runs.
            final int webContentsAddress = webContents;
            // Teardown is posted to the main looper, so it runs after this call returns, even when
            // destroy itself is called on the main thread.
            Handler handle = new Handler(webView.getContext().getMainLooper());
            handle.post(new Runnable() {
                @Override
                public void run() {
                    // Release order is render view, then content view, then the native web
                    // contents that both of them reference.
                    contentViewRenderView.destroy();
                    contentView.destroy();
                    WebContentsFactory.destroyWebContents(webContentsAddress);
                }
            });
            // From here on print passes 0, and a second destroy skips the whole block.
            webContents = 0;

        }
    }

    public void freeMemory() {
        contentView.getContentViewCore().freeMemory();
    }

    public void clearCache(boolean includeDiskFiles) {
        contentView.getContentViewCore().clearCache(includeDiskFiles);
    }

    /**
     * clearFormData, getTouchIconUrl, setFindIsUp and the dump methods below only log.
     * getTouchIconUrl always returns null.
     */
    public void clearFormData() {
        Log.e(EmbeddedWebViewDelegate.class.getName(), "Unsupported method",
            new UnsupportedOperationException());
    }

    public void clearSslPreferences() {
        contentView.getContentViewCore().clearSslPreferences();
    }

    public String getTouchIconUrl() {
        Log.e(EmbeddedWebViewDelegate.class.getName(), "Unsupported method",
            new UnsupportedOperationException());
        return null;
    }

    /**
     * Logs without an exception, so no stack trace is recorded.
     */
    public void setNetworkType(String type, String subtype) {
        Log.e(EmbeddedWebViewDelegate.class.getName(), "Unsupported method setNetworkType");
    }

    public void setFindIsUp(boolean flag) {
        Log.e(EmbeddedWebViewDelegate.class.getName(), "Unsupported method",
        new UnsupportedOperationException());
    }

    public void notifyFindDialogDismissed() {
        contentView.getContentViewCore().notifyFindDialogDismissed();
    }

    public void dumpDisplayTree() {
        Log.e(EmbeddedWebViewDelegate.class.getName(), "Unsupported method",
            new UnsupportedOperationException());
    }

    public void dumpDomTree(boolean useFile) {
        Log.e(EmbeddedWebViewDelegate.class.getName(), "Unsupported method",
            new UnsupportedOperationException());
    }

    public void dumpRenderTree(boolean useFile) {
        Log.e(EmbeddedWebViewDelegate.class.getName(), "Unsupported method",
            new UnsupportedOperationException());
    }

    public void dumpV8Counters() {
        Log.e(EmbeddedWebViewDelegate.class.getName(), "Unsupported method",
            new UnsupportedOperationException());
    }

    public void onPause() {
        contentView.getContentViewCore().onPause();
    }

    /**
     * Resume a paused WebView
     */
    public void onResume() {
        // The invalidate is posted to run after the core has been resumed on the line below.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                contentView.invalidate();
            }
        });
        contentView.getContentViewCore().onResume();
    }

    /**
     * Bind the Java object to JavaScript
     */
    public void addJavascriptInterface(Object object, String name) {
        // The annotation class is looked up by name. When it loads, only methods carrying it are
        // exposed, because the class is passed to the core as the required annotation.
        Class<? extends Annotation> requiredAnnotation = null;
        try {
            Class<?> webViewClass = Class.forName("android.webkit.JavascriptInterface");
            requiredAnnotation = (Class<? extends Annotation>)webViewClass;
            contentView.getContentViewCore().addJavascriptInterface(object, name, requiredAnnotation);
        } catch (java.lang.ClassNotFoundException cannotHappen) {
            Log.w(EmbeddedWebViewDelegate.class.getName(),
                "Use @JavascriptInterface annotation for Java methods called from Javascript");
        }
    }

    /**
     * Removes a previously added Java object.
     */
    public void removeJavascriptInterface(String interfaceName) {
        contentView.getContentViewCore().removeJavascriptInterface(interfaceName);
    }

    /**
     * Set the chrome client
     */
    public void setWebChromeClient(AmazonWebChromeClient client) {
        contentViewClient.setWebChromeClient(client);
    }

    /**
     * Adapts a plain download listener. A null listener yields a null delegate, which
     * setDownloadListener uses to clear the content view's download delegate.
     */
    private ContentViewDownloadDelegate buildDownloadDelegate(final AmazonDownloadListener listener) {
        if (listener == null) {
            return null;
        }
        else {
            return new ContentViewDownloadDelegate() {
                @Override
                public void requestHttpGetDownload(String url, String userAgent, 
                    String contentDisposition, String mimetype, String cookie, String referer, 
                    long contentLength)
                {
                    // Cookie and referer are not passed to the listener; only URL, user agent,
                    // content disposition, MIME type and length are.
                    listener.onDownloadStart(url, userAgent, contentDisposition, mimetype,
                        contentLength);

                    // Report the download URL as finished.
                    clientCallbackHandler.sendMessage(
                        clientCallbackHandler.obtainMessage(
                            ClientCallbackHandler.MSG_ON_PAGE_FINISHED, url));
                    // Report start and finish for the original URL, if any.
                    String redirectedUrl = getOriginalUrl();
                    // getOriginalUrl returns null when there is no URL, so the extra start/finish
                    // pair is sent only when the content view has a non-empty original URL.
                    if (redirectedUrl != null) {
                        clientCallbackHandler.sendMessage(
                            clientCallbackHandler.obtainMessage(
                                ClientCallbackHandler.MSG_ON_PAGE_STARTED, redirectedUrl));
                        clientCallbackHandler.sendMessage(
                            clientCallbackHandler.obtainMessage(
                            ClientCallbackHandler.MSG_ON_PAGE_FINISHED, redirectedUrl));
                    }
                }

                // Only GET downloads reach the listener; both POST download callbacks only log.
                @Override
                public void onHttpPostDownloadStarted() {
                    // not supported
                    Log.e(EmbeddedWebViewDelegate.class.getName(),
                            "Unsupported method", new UnsupportedOperationException());
                }

                @Override
                public void onHttpPostDownloadCompleted(String url,
                        String mimetype,
                        String path,
                        long contentLength,
                        boolean successful) {
                    // not supported
                    Log.e(EmbeddedWebViewDelegate.class.getName(),
                            "Unsupported method", new UnsupportedOperationException());
                }
            };
        }
    }

    /**
     * Set the download listener
     */
    public void setDownloadListener(final AmazonDownloadListener listener) {
        // Shares the content view's single download delegate slot with setDownloadDelegate, so
        // whichever of the two is called last wins.
        contentView.setDownloadDelegate(buildDownloadDelegate(listener));
    }
    
    /**
     * Unlike the listener adapter, this one forwards all three callbacks unchanged, cookie and
     * referer included, and sends no page events.
     */
    private ContentViewDownloadDelegate buildDownloadDelegate(final AmazonDownloadDelegate delegate) {
        if (delegate == null) {
            return null;
        }
        
        return new ContentViewDownloadDelegate() {
            @Override
            public void requestHttpGetDownload(String url, String userAgent, String contentDisposition, String mimetype,
                    String cookie, String referer, long contentLength) {
                delegate.requestHttpGetDownload(url, userAgent, contentDisposition, mimetype, cookie, referer,
                        contentLength);
            }

            @Override
            public void onHttpPostDownloadStarted() {
                delegate.onHttpPostDownloadStarted();
            }

            @Override
            public void onHttpPostDownloadCompleted(String url,
                    String mimetype,
                    String path,
                    long contentLength,
                    boolean successful) {
                delegate.onHttpPostDownloadCompleted(url, mimetype, path, contentLength, successful);
            }
        };
    }

    public void setDownloadDelegate(AmazonDownloadDelegate delegate) {
        contentView.setDownloadDelegate(buildDownloadDelegate(delegate));
    }



    /**
     * Lets the content view client veto navigations and reports accepted main-frame loads as page
     * starts.
     */
    private class InterceptNavigationDelegateImpl implements FastInterceptNavigationDelegate {
        @Override
        public boolean shouldIgnoreNavigation(String url, boolean isPost, boolean hasUserGesture, int pageTransition) {
            // A true result from the client means the navigation is ignored. With no client, every
            // navigation proceeds.
            if (contentViewClient != null) {
                // User can override the url loading behavior.
                return contentViewClient.shouldOverrideUrlLoading(url);
            }
            return false;
        }

        @Override
        public void reportNavigation(String urlString) {
            //indicate main url is being loaded.
            clientCallbackHandler.sendMessage(
                clientCallbackHandler.obtainMessage(ClientCallbackHandler.MSG_ON_PAGE_STARTED, urlString));
        }
    }

    /**
     * Answers the native IO-side queries from the current settings and the content view client,
     * and turns resource and login events into handler messages.
     */
    private class IoThreadClientImpl extends ContentsIoThreadClient {
        @Override
        public boolean getBlockNetworkLoads() {
            // With no settings, network loads are not blocked.
            return getSettings() == null ? false : getSettings().getBlockNetworkLoads();
        }

        @Override
        public int getCacheMode() {
            // With no settings, the cache mode falls back to -1.
            return getSettings() == null ? -1 : getSettings().getCacheMode();
        }

        @Override
        public SimpleWebResourceResponse shouldInterceptRequest(String url) {
            SimpleWebResourceResponse response = null;
            // Only a null response, whether from the client or because there is no client, queues
            // an onLoadResource message. Intercepted resources never produce that event.
            if (contentViewClient != null) {
                // There is a client supplied callback. Use it to see if the resource exists in the
                // cache or is locally accessible.
                response = contentViewClient.shouldInterceptRequest(url);
            }
            if (response == null) {
                clientCallbackHandler.sendMessage(
                    clientCallbackHandler.obtainMessage(ClientCallbackHandler.MSG_ON_LOAD_RESOURCE, url));
            }
            return response;
        }

        @Override
        public void onBeforeUrlRequest(String url, String method, Map properties, Map headers,
                boolean isMainFrame, boolean isPreRender) {
            // The process-wide UrlRequestManager is told before the client. It is given the method
            // and headers but not the frame flags.
            UrlRequestManager.getInstance().onBeforeUrlRequest(url, method, properties, headers);
            if (contentViewClient != null) {
                contentViewClient.onBeforeUrlRequest(url, method, properties, headers, isMainFrame,
                    isPreRender);
            }
        }

        @Override
        public void onCompletedUrlRequest(String url, String method, Map properties,
                boolean isMainFrame, boolean isPreRender) {
            // On completion the manager gets only the URL and the properties map, while the client
            // also gets the method and frame flags.
            UrlRequestManager.getInstance().onCompletedUrlRequest(url, properties);
            if (contentViewClient != null) {
                contentViewClient.onCompletedUrlRequest(url, method, properties, isMainFrame,
                    isPreRender);
            }
        }

        @Override
        public void handleExternalProtocol(String url) {
        }

        @Override
        public void newLoginRequest(String realm, String account, String args) {
            // The three strings are bundled into one object because a Message carries a single obj
            // payload.
            LoginRequestInfo info = new LoginRequestInfo(realm, account, args);
            clientCallbackHandler.sendMessage(clientCallbackHandler.obtainMessage(
                ClientCallbackHandler.MSG_ON_RECEIVED_LOGIN_REQUEST, info));
        }
    }

    /**
     * Immutable carrier for one login request between newLoginRequest and the handler.
     */
    private static class LoginRequestInfo {
        final String realm;
        final String account;
        final String args;

        LoginRequestInfo(String realm, String account, String args) {
            this.realm = realm;
            this.account = account;
            this.args = args;
        }
    }

    /**
     * Replays queued callbacks on the thread that owns this handler. The message codes 1 to 4 are
     * used only within this class.
     */
    private class ClientCallbackHandler extends Handler {
        public static final int MSG_ON_LOAD_RESOURCE = 1;
        public static final int MSG_ON_PAGE_STARTED = 2;
        public static final int MSG_ON_PAGE_FINISHED = 3;
        public static final int MSG_ON_RECEIVED_LOGIN_REQUEST = 4;

        @Override 
        public void handleMessage(Message msg) {
            // All messages are dropped when there is no client.
            if (contentViewClient == null) {
                return;
            }
            switch (msg.what) {
                case MSG_ON_LOAD_RESOURCE: {
                    String url = (String) msg.obj;
                    contentViewClient.onLoadResource(url);
                    break;
                }
                case MSG_ON_PAGE_STARTED: {
                    String url = (String) msg.obj;
                    contentViewClient.onPageStarted(url);
                    break;
                }
                case MSG_ON_PAGE_FINISHED: {
                    String url = (String) msg.obj;
                    contentViewClient.onPageFinished(url);
                    break;
                }
                case MSG_ON_RECEIVED_LOGIN_REQUEST: {
                    LoginRequestInfo info = (LoginRequestInfo) msg.obj;
                    contentViewClient.onReceivedLoginRequest(info.realm, info.account, info.args);
                    break;
                }
                // Any code other than the four above throws, so every new message type needs its
                // own case here.
                default:
                    throw new IllegalStateException(
                        "ClientCallbackHandler: unhandled message " + msg.what);
            }
        }
    }


    public AmazonWebBackForwardList copyBackForwardList() {
        // Wraps the core's current navigation history in a new back/forward list object on every
        // call.
        NavigationHistory history = contentView.getContentViewCore().getNavigationHistory();
        return new EmbeddedWebBackForwardList(history);
    }

    /**
     * Returns null whenever nothing is restored: a null bundle, a bundle missing either key, or a
     * view that already has history.
     */
    public AmazonWebBackForwardList restoreState(Bundle inState) {
        AmazonWebBackForwardList backForwardList = null;
        if (inState == null) return backForwardList;

        if (!inState.containsKey(BUNDLE_HISTORY_CURRENT_INDEX_KEY) ||
                !inState.containsKey(BUNDLE_HISTORY_DATA_KEY)) {
            Log.w(TAG, "restoreState: Bundle does not contain saved history data");
            return backForwardList;
        }

        NavigationHistory history = contentView.getContentViewCore().getNavigationHistory();
        // A non-empty history is never overwritten. For example, calling this after a page has
        // loaded only logs a warning and returns null.
        if (history != null && history.getEntryCount() > 0) {
            Log.w(TAG, "restoreState: Already have a history");
            return backForwardList;
        }

        // Example: a bundle saved from three entries with index 1 restores all three entries and
        // makes the second one current.
        int savedCurrentIndex = inState.getInt(BUNDLE_HISTORY_CURRENT_INDEX_KEY);
        ArrayList<byte[]> savedHistory = (ArrayList<byte[]>) inState.getSerializable(
                BUNDLE_HISTORY_DATA_KEY);

        contentView.getContentViewCore().restoreNavigationHistory(savedHistory, savedCurrentIndex);
        backForwardList = copyBackForwardList();

        return backForwardList;
    }

    // Sets the client notified about back/forward list changes
    public void setWebBackForwardListClient(AmazonWebBackForwardListClient client) {
        contentViewClient.setWebBackForwardListClient(client);
    }

    public AmazonWebView.HitTestResult getHitTestResult() {
        ContentViewHitTestResult hitTest = contentView.getHitTestResult();
        // Copies the type and extra of the content view's hit test into the web view's result
        // type.
        return new AmazonWebView.HitTestResult(hitTest.getType(), hitTest.getExtra());
    }

    public AmazonWebSettings getSettings() {
        return settings;
    }

    public int getSolidColor() {
        return solidColor;
    }

    public void clearHistory() {
        contentView.clearHistory();
    }

    public int getProgress() {
        // Progress is read from the client's web contents delegate, not from the content view.
        return contentViewClient.getWebContentsDelegate().getProgress();
    }

    public boolean canZoomIn() {
        return contentView.canZoomIn();
    }

    public boolean canZoomOut() {
        return contentView.canZoomOut();
    }

    public float getScale() {
        return contentView.getScale();
    }

    public boolean zoomIn() {
        return contentView.zoomIn();
    }

    public boolean zoomOut() {
        return contentView.zoomOut();
    }

    /**
     * Negative steps move back and positive steps move forward; for example, -2 goes two entries
     * back.
     */
    public void goBackOrForward(int steps) {
        contentView.goToOffset(steps);
    }

    /**
     * Only the exact string "base64" turns on base64 decoding, because equals is case-sensitive:
     * "BASE64" or null loads the data as plain text.
     */
    public void loadData(String data, String mimeType, String encoding) {
        loadUrl(LoadUrlParams.createLoadDataParams(data, mimeType, "base64".equals(encoding)));
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType,
            String encoding, String historyUrl) {

        // The prefix test is case-insensitive, so a base URL starting "DATA:" also loads through
        // loadData, and baseUrl and historyUrl are then not used.
        if (baseUrl != null && baseUrl.toLowerCase().startsWith("data:")) {
            loadData(data, mimeType, encoding);
            return;
        }
        // |encoding| is passed as the charset unless it is "base64".
        loadUrl(LoadUrlParams.createLoadDataParamsWithBaseUrl(
                    data, mimeType, "base64".equals(encoding), baseUrl, historyUrl,
                            "base64".equals(encoding) ? null : encoding));
    }

    public boolean canGoBackOrForward(int steps) {
        return contentView.canGoToOffset(steps);
    }

    public void clearView() {
        contentView.getContentViewCore().clearView();
    }

    /**
     * Bundle keys shared by saveState and restoreState; changing either one makes previously saved
     * bundles unreadable.
     */
    private static final String BUNDLE_HISTORY_DATA_KEY = "history";
    private static final String BUNDLE_HISTORY_CURRENT_INDEX_KEY = "index";

    /**
     * A null file name reports null to the callback on the UI thread without writing anything.
     * Otherwise the MHTML result is passed straight to the caller's callback.
     */
    private void saveWebArchiveInternal(String filename, final AmazonValueCallback<String> callback) {
        if (filename == null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onReceiveValue(null);
                }
            });
        }
        else {
            contentView.generateMHTML(filename, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    callback.onReceiveValue(value);
                }
            });
        }
    }

    /**
     * With autoname false, basename is used as the full file name. With autoname true, it is the
     * directory that a generated name is placed in.
     */
    public void saveWebArchive(final String basename, boolean autoname,
            final AmazonValueCallback<String> callback) {
        if (!autoname) {
            saveWebArchiveInternal(basename, callback);
        }
        else {
            // Generating the file name touches the file system, so it is done off the UI thread.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... nothing) {
                    // Builds the name from the page's original URL; a null URL falls back to
                    // "index".
                    return generateArchiveAutoNamePath(getOriginalUrl(), basename);
                }

                @Override
                protected void onPostExecute(String result) {
                    // onPostExecute runs on the UI thread, and a null result, meaning no free
                    // name, reaches the callback as null.
                    saveWebArchiveInternal(result, callback);
                }
            }.execute();
        }
    }

    /**
     * Joins two paths with File's parent/child constructor, so the separator is inserted as
     * needed: "/a" and "b.mht" give "/a/b.mht".
     */
    public static String combine(String path1, String path2) {
        File file1 = new File(path1);
        File file2 = new File(file1, path2);
        return file2.getPath();
    }

    /**
     * Example: an original URL whose path is "/docs/page.html", with any query, gives the name
     * "page.html" and the first candidate "page.html.mht" inside baseName.
     */
    private static String generateArchiveAutoNamePath(String originalUrl, String baseName) {
        String name = null;
        if (originalUrl != null && !originalUrl.isEmpty()) {
            try {
                // A malformed URL is caught below and leaves name null, so the default name is
                // used.
                URL currentUrl = new URL(originalUrl);

                // Get as much of the path as we can without any query or fragment params
                String fullPath = currentUrl.getPath();
                // A path like "/page.html", whose only slash is at index 0, gives "page.html".
                // An empty path leaves name null and a path ending in '/' gives an empty name;
                // both fall back to "index". Query and fragment are never part of getPath(), so
                // they cannot leak into the file name.
                int lastSlashIdx = fullPath.lastIndexOf('/');
                if (lastSlashIdx >= 0) {
                    name = fullPath.substring(lastSlashIdx + 1);
                }
            } catch (MalformedURLException e) { /* Ignored */ }
        }

        // Null or empty names, from a missing URL, an unparsable URL or a path ending in '/', all
        // become "index".
        if (TextUtils.isEmpty(name)) {
            // Fall back to a default name.
            name = "index";
        }

        String nameWithExtension = combine(baseName, name + WEB_ARCHIVE_EXTENSION);
        // Checks at most 99 candidates in order, from name.mht through name-1.mht to name-98.mht,
        // and returns the first one that does not exist yet.
        for (int i = 1; i < 100; i++) {
            if (!new File(nameWithExtension).exists()) {
                return nameWithExtension;
            }
            nameWithExtension =  combine(baseName,
                    name + '-' + i + WEB_ARCHIVE_EXTENSION);
        }

        // No free name found; report it and return null.
        Log.e(TAG, "Unable to auto generate archive name for path: " + baseName);
        return null;
    }

    /**
     * loadWebArchive, getVerticalScrollOffset and capturePicture() only log; the last two return 0
     * and null respectively.
     */
    public void loadWebArchive(String baseUrl) {
        Log.e(EmbeddedWebViewDelegate.class.getName(),
            "Unsupported method", new UnsupportedOperationException());
    }

    public int getVerticalScrollOffset() {
        Log.e(EmbeddedWebViewDelegate.class.getName(),
            "Unsupported method", new UnsupportedOperationException());
        return 0;
    }

    public void setOverScrollMode(int mode) {
        // OVER_SCROLL_ALWAYS and OVER_SCROLL_IF_CONTENT_SCROLLS both enable overscroll; no
        // distinction is made between the two.
        contentView.getContentSettings().setEnableOverscroll(
            // Only enable overscroll when View.OVER_SCROLL_NEVER is not specified.
            mode != View.OVER_SCROLL_NEVER);
    }

    /**
     * Delegates to the region version below, so the same argument checks apply.
     */
    public void capturePicture(int width, int height, int predictedSize,
        final AmazonPictureReadyListener listener) {
        // Capture starting at the top-left origin
        capturePicture(0, 0, width, height, predictedSize, listener);
    }
    
    public void capturePicture(int x, int y, int width, int height, int predictedSize,
        final AmazonPictureReadyListener listener) {
        // The origin may be 0 but not negative, while width, height and predictedSize must all be
        // at least 1. Any other input throws before a snapshot is requested.
        if ((x < 0) || (y < 0) || (width <= 0) || (height <= 0) || (predictedSize <= 0)) {
            throw new IllegalArgumentException("Invalid origin, width or height");
        }

        if (listener == null) {
            throw new IllegalArgumentException("AmazonPictureReadyListener cannot be null");
        }

        // The cast to float keeps the aspect ratio from being truncated: for a region 400 wide and
        // 300 high, height / width is 0.75 rather than the integer 0.
        int predictedHeight = AmazonWebView.scale(((float) height) / width, predictedSize);

        try {
            // predictedSize and the derived predictedHeight go to the snapshot taker along with
            // the region; the bitmap is delivered later through the callback.
            m_snapshotTaker.captureSnaphost(x, y, width, height, predictedSize, predictedHeight,
                    new SnapshotTaker.SnapshotReadyCallback() {
                        public void onSnapshotReady(Bitmap bitmap) {
                            listener.onPictureReady(bitmap);
                        }
                    });
        }
        catch (IllegalStateException e) {
            listener.onPictureReady(null);
        }
    }

    public Picture capturePicture() {
        Log.e(EmbeddedWebViewDelegate.class.getName(), "Unsupported method",
            new UnsupportedOperationException());
        return null;
    }

    //setFindListener callback from host activity to notify number of matches and index of selected match
    public void setFindListener(AmazonFindListener listener) {
        // Stored on the content view client, which sits on the same path that findAllAsync results
        // use.
        contentViewClient.setFindListener(listener);
    }

    public SslCertificate getCertificate() {
        X509Certificate x509Certificate = contentView.getContentViewCore().getCertificate();
        // Returns null when the core has no certificate; otherwise the X.509 certificate is
        // wrapped in a new SslCertificate.
        return x509Certificate == null ? null : new SslCertificate(x509Certificate);
    }

    private static String sanitizeUrl(String url) {
        if (url != null && (url.startsWith("www.") || url.indexOf(":") == -1)) {
            url = "http://" + url;
        }
        return url;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return contentView.onTouchEvent(event);
    }

    public void setOnKeyListener(View.OnKeyListener l) {

        contentView.setOnKeyListener(l);
    }

    /**
     * A new result adapter is built for every popup shown. It forwards select and cancel to the
     * result object of that popup only.
     */
    public void setSelectPopupHandler(final AmazonSelectPopupHandler handler) {
        contentView.getContentViewCore().setSelectPopupHandler(
                // Note: rebuilding the SelectionResult might not be optimum performance wise
                new ContentViewSelectPopup() {
                    @Override
                    public void showSelectPopup(String[] items, int[] enabled, boolean multiple,
                            int[] selectedIndices, final ContentViewSelectPopup.SelectionResult
                            result) {
                        AmazonSelectPopupResult selectionResult = new AmazonSelectPopupResult() {
                            public final void select(int[] indices) {
                                result.select(indices);
                            }
                            public final void cancel() {
                                result.cancel();
                            }
                        };
                        handler.showSelectPopup(items, enabled, multiple, selectedIndices,
                                selectionResult);
                    }
                    @Override
                    public void hideSelectPopup() {
                        handler.hideSelectPopup();
                    }
                });
    }

    public boolean isPrivateBrowsingEnabled() {
        return contentView.getContentViewCore().isIncognito();
    }

    public boolean isInsertionHandleVisible() {
        return contentView.getContentViewCore().isInsertionHandleVisible();
    }

    protected String getMimeType(){
        return contentView.getContentViewCore().getMimeType();
    }

    public void postUrl(String url, byte[] postData){
        // Goes through the shared loadUrl(params) path, but the URL is not sanitized, unlike the
        // string loadUrl methods.
        loadUrl(LoadUrlParams.createLoadHttpPostParams(url, postData));
    }

    public void onWindowFocusChanged(boolean hasWindowFocus){}

    public void setBackgroundColor(int color){
        contentView.getContentViewCore().setBackgroundColor(color);
        // Any alpha below 255 marks the render view transparent: 0x80FFFFFF, with alpha 128, does,
        // while 0xFFFFFFFF does not.
        contentViewRenderView.setHasTransparentBackground(Color.alpha(color) < 255);
    }

    public void computeScroll(){ /* Intentionally empty */}

    /**
     * Logs at debug level and always returns false, so the layer type is never applied.
     */
    public boolean setLayerType(int layerType, Paint paint){
        Log.d(EmbeddedWebViewDelegate.class.getName(),
            "Unsupported method", new UnsupportedOperationException());
        return false;
    }

    public void documentHasImages(Message response){
        contentView.getContentViewCore().documentHasImages(response);
    }

    public void flingScroll(int vx, int vy){
        contentView.getContentViewCore().flingScroll(vx,vy);
    }

    public int getScrollBarStyle(){
        return contentView.getContentViewCore().getScrollBarStyle();
    }

    /**
     * The methods routed through AmazonUnsupported.logOrThrow here and below return 0, false or
     * null whenever that call returns.
     */
    public void invokeZoomPicker(){
        AmazonUnsupported.logOrThrow(EmbeddedWebViewDelegate.class.getName(),
            "Unsupported method", new UnsupportedOperationException());
    }

    public InputConnection onCreateInputConnection(EditorInfo outAttrs){
        AmazonUnsupported.logOrThrow(EmbeddedWebViewDelegate.class.getName(),
            "Unsupported method", new UnsupportedOperationException()); 
        return null;
    }

    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        contentView.getContentViewCore().onInitializeAccessibilityEvent(event);
    }

    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info){
        contentView.getContentViewCore().onInitializeAccessibilityNodeInfo(info);
    }

    public boolean overlayHorizontalScrollbar(){
        return contentView.getContentViewCore().overlayHorizontalScrollbar();
    }

    public boolean overlayVerticalScrollbar(){
        return contentView.getContentViewCore().overlayVerticalScrollbar();
    }

    public boolean pageDown(boolean bottom){
        AmazonUnsupported.logOrThrow(EmbeddedWebViewDelegate.class.getName(),
            "Unsupported method", new UnsupportedOperationException()); 
        return false;
    }

    public boolean pageUp(boolean top){
        AmazonUnsupported.logOrThrow(EmbeddedWebViewDelegate.class.getName(),
            "Unsupported method", new UnsupportedOperationException()); 
        return false;
    }

    public boolean performAccessibilityAction(int action, Bundle arguments) {
        return contentView.getContentViewCore().performAccessibilityAction(action, arguments);
    }

    /**
     * Always returns false; no long click is performed here.
     */
    public boolean performLongClick() {
        return false;
    }

    /**
     * The normal focus request always runs first, and its result is what this method returns. The
     * content is asked to pick an initial focus only when the settings request it and the view is
     * not in touch mode.
     */
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        EmbeddedWebSettings s = (EmbeddedWebSettings)settings;
        boolean needFocus = s.getNeedInitialFocus();
        boolean touchMode = webView.isInTouchMode();
        boolean result = webView.super_requestFocus(direction, previouslyFocusedRect);
        if (needFocus && !touchMode) {
            // Map the focus direction to the matching D-pad key.
            int keyDirection;
            switch (direction) {
                case View.FOCUS_DOWN:
                    keyDirection = KeyEvent.KEYCODE_DPAD_DOWN;
                    break;
                case View.FOCUS_UP:
                    keyDirection = KeyEvent.KEYCODE_DPAD_UP;
                    break;
                case View.FOCUS_LEFT:
                    keyDirection = KeyEvent.KEYCODE_DPAD_LEFT;
                    break;
                case View.FOCUS_RIGHT:
                    keyDirection = KeyEvent.KEYCODE_DPAD_RIGHT;
                    break;
                // Directions other than the four arrows, such as FOCUS_FORWARD, return without
                // setting an initial focus.
                default:
                    return result;
            }

            contentView.getContentViewCore().setInitialFocusWithKeyDirection(keyDirection);
        }

        return result;
    }

    public void requestImageRef(Message msg){
        AmazonUnsupported.logOrThrow(EmbeddedWebViewDelegate.class.getName(),
            "Unsupported method", new UnsupportedOperationException()); 
    }

    public void savePassword(String host, String username, String password){
        AmazonUnsupported.logOrThrow(EmbeddedWebViewDelegate.class.getName(),
            "Unsupported method", new UnsupportedOperationException()); 
    }

    public void saveWebArchive(String filename){ 
        AmazonUnsupported.logOrThrow(EmbeddedWebViewDelegate.class.getName(),
            "Unsupported method", new UnsupportedOperationException()); 
    }

    public void setCertificate(SslCertificate certificate){
        AmazonUnsupported.logOrThrow(EmbeddedWebViewDelegate.class.getName(),
            "Unsupported method", new UnsupportedOperationException()); 
    }

    public void setHorizontalScrollbarOverlay(boolean overlay){
        contentView.getContentViewCore().setHorizontalScrollbarOverlay(overlay);
    }

    public void setInitialScale(int scaleInPercent){
        contentView.getContentViewCore().setInitialScale(scaleInPercent);
    }

    public void setMapTrackballToArrowKeys(boolean setMap){
        AmazonUnsupported.logOrThrow(EmbeddedWebViewDelegate.class.getName(),
            "Unsupported method", new UnsupportedOperationException()); 
    }

    public void setScrollBarStyle(int style){
        contentView.getContentViewCore().setScrollBarStyle(style);
    }

    public void setVerticalScrollbarOverlay(boolean overlay){
        contentView.getContentViewCore().setVerticalScrollbarOverlay(overlay);
    }

    public void setHorizontalScrollBarEnabled(boolean enabled){
        contentView.getContentViewCore().setHorizontalScrollBarEnabled(enabled);
    }

    public void setVerticalScrollBarEnabled(boolean enabled){
        contentView.getContentViewCore().setVerticalScrollBarEnabled(enabled);
    }

    public boolean isHorizontalScrollBarEnabled(){
        return contentView.getContentViewCore().isHorizontalScrollBarEnabled();
    }

    public boolean isVerticalScrollBarEnabled(){
        return contentView.getContentViewCore().isVerticalScrollBarEnabled();
    }

    public boolean shouldDelayChildPressedState(){
        AmazonUnsupported.logOrThrow(EmbeddedWebViewDelegate.class.getName(),
            "Unsupported method", new UnsupportedOperationException()); 
        return false;
    }

    public boolean showFindDialog(String text, boolean showIme){
        AmazonUnsupported.logOrThrow(EmbeddedWebViewDelegate.class.getName(),
            "Unsupported method", new UnsupportedOperationException()); 
        return false;
    }

    public void exitFullscreen() {
        contentView.getContentViewCore().exitFullscreen();
    }

    public boolean canScrollHorizontally(int direction) {
        return contentView.canScrollHorizontally(direction);
    }

    public boolean canScrollVertically(int direction) {
        return contentView.canScrollVertically(direction);
    }

    public int getContentHeight() {
        AmazonUnsupported.logOrThrow(EmbeddedWebViewDelegate.class.getName(),
            "Unsupported method", new UnsupportedOperationException()); 
        return 0;
    }

    public void scrollBy(int x, int y) {
        contentView.scrollBy(x, y);
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The caller's params are never applied as they are. The content view always gets new
        // frame-layout params, and only a WRAP_CONTENT dimension is replaced by the raw content
        // size. An explicit size, such as 300 pixels, still gives MATCH_PARENT.
        if (contentView != null && params != null) {
            // Fill the parent unless the caller asked to wrap the content.
            FrameLayout.LayoutParams contentViewLayout = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                contentViewLayout.height = contentView.getContentViewCore().getRawContentHeight();
            }
            if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                contentViewLayout.width = contentView.getContentViewCore().getRawContentWidth();
            }
            contentView.setLayoutParams(contentViewLayout);
        }
    }

    public void setContentDescription(CharSequence contentDescription) {
        contentView.setContentDescription(contentDescription);
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        contentView.setOnTouchListener(listener);
    }

    public boolean print() {
        Context ctx = webView.getContext();
        // Prints the web contents through the stored handle, which is 0 after destroy.
        return PrintingHelper.print(ctx, webContents);
    }

    public void setZOrderOverlay(boolean zOrderOverlay) {
        // Only the render view's Z-order changes; the content view is not touched.
        contentViewRenderView.setZOrderOverlay(zOrderOverlay);
    }
}
