/*
 * Connects a Chromium content view to the embedding web view's client callbacks. Content-layer
 * events come in through this ContentViewClient subclass, its inner WebContentsDelegateAdapter and
 * a WebContentsObserverAdapter, and most are passed on to whichever web view client, chrome
 * client, back-forward list client or find listener is registered. When no client is set, a
 * default reply is used instead: cancel, deny, a built-in dialog or the superclass behaviour.
 * initWebContentsObserver must run before callbacks that touch the content view core, and both
 * view setters must run before keyboard resizing does anything. The class also serves asset,
 * content and file URL requests and resizes the content view for the soft keyboard and for
 * wrap-content layouts.
 */
package com.amazon.android.webkit.embedded;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.android.chromium.content_extension.AmazonAutofillSuggestion;
import com.amazon.android.chromium.content_extension.AutofillExternalDelegate;
import com.amazon.android.chromium.content_extension.ContentGeolocationPermissionContext;
import com.amazon.android.chromium.content_extension.ErrorPageHelper;
import com.amazon.android.chromium.content_extension.FileUploadHandler;
import com.amazon.android.chromium.content_extension.HttpAuthHandler;
import com.amazon.android.chromium.content_extension.MediaDevicePermissionsHandler;
import com.amazon.android.chromium.content_extension.SimpleWebResourceResponse;
import com.amazon.android.chromium.content_extension.WebContentsDelegate;
import com.amazon.android.chromium.content_extension.WebContentsFactory;
import com.amazon.android.webkit.AmazonConsoleMessage;
import com.amazon.android.webkit.AmazonDocumentLoadTimes;
import com.amazon.android.webkit.AmazonFindListener;
import com.amazon.android.webkit.AmazonGeolocationPermissions;
import com.amazon.android.webkit.AmazonHttpAuthHandler;
import com.amazon.android.webkit.AmazonJsPromptResult;
import com.amazon.android.webkit.AmazonJsResult;
import com.amazon.android.webkit.AmazonMediaDeviceSettings;
import com.amazon.android.webkit.AmazonSavePasswordCallback;
import com.amazon.android.webkit.AmazonSslErrorHandler;
import com.amazon.android.webkit.AmazonUrlRequest;
import com.amazon.android.webkit.AmazonValueCallback;
import com.amazon.android.webkit.AmazonWebBackForwardListClient;
import com.amazon.android.webkit.AmazonWebChromeClient;
import com.amazon.android.webkit.AmazonWebResourceResponse;
import com.amazon.android.webkit.AmazonWebTimings;
import com.amazon.android.webkit.AmazonWebView;
import com.amazon.android.webkit.AmazonWebViewClient;
import com.amazon.android.webkit.AmazonWebViewMetrics;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

import org.chromium.content.R;
import org.chromium.content.browser.ContentJsPromptResult;
import org.chromium.content.browser.ContentJsResult;
import org.chromium.content.browser.ContentVideoView;
import org.chromium.content.browser.ContentView;
import org.chromium.content.browser.ContentViewClient;
import org.chromium.content.browser.ContentViewCore;
import org.chromium.content.browser.ContentViewRenderView;
import org.chromium.content.browser.NavigationEntry;
import org.chromium.content.browser.SslErrorHandler;
import org.chromium.content.browser.WebContentsObserverAndroid;

/**
 * Each instance is bound to one web view and one context, both fixed at construction. The keyboard
 * and content-size fields below are mutable per-instance state that the callbacks share.
 */
public class EmbeddedContentViewDelegate extends ContentViewClient
{
    private static final String LOG_TAG = "EmbeddedContentViewDelegate";

    /**
     * Pixel threshold on the gap between the root view height and the visible window frame. A gap
     * below 100 counts as a closed keyboard, and only a gap above 100 enlarges the page. A gap of
     * exactly 100 takes neither branch.
     */
    private static final int MIN_KEYBOARD_HEIGHT_LIMIT = 100;

    private final AmazonWebView webview;
    private final Context context;

    /**
     * Set only by initWebContentsObserver and null before that call. onPageStarted, the keyboard
     * handling, the layout observer and the file chooser callback all dereference it.
     */
    private ContentViewCore core;
    private WebContentsObserverAdapter webContentsObserver;
    private AmazonFindListener findListener = null;
    private final WebContentsDelegateAdapter webContentsDelegate = new
            WebContentsDelegateAdapter();

    private ContentView contentview = null;
    private ContentViewRenderView contentViewRenderView = null;

    /**
     * Last size passed to updateContentSize, kept so that layout is only rebuilt when a dimension
     * actually differs.
     */
    private int contentHeight = 0;
    private int contentWidth = 0;
    /**
     * Copied from the core in initWebContentsObserver; when it is false, a global layout observer
     * is installed to track the keyboard.
     */
    private boolean resizeForKeyboard = true;
    /**
     * Keyboard state last applied by handleKeyboardChange. The layout observer also reads it, so
     * the page only grows while the keyboard is considered shown.
     */
    private boolean showsKeyboard = false;
    /**
     * Stays true from a keyboard state change until the delayed focus runnable clears it. While it
     * is true, a repeated show request is not reduced to a plain focus call.
     */
    private boolean pendingShowKB = true;
    /**
     * Gap in pixels measured on the previous global layout pass, so the observer only reacts when
     * the gap changes.
     */
    private int keyboardOffset = 0;
    /**
     * Content view layout saved when the keyboard opens and restored when it closes. A non-null
     * value means the keyboard layout is in effect.
     */
    private ViewGroup.LayoutParams cachedLayout = null;

    private AmazonWebViewClient webviewClient = null;
    private AmazonWebChromeClient webchromeClient = null;
    /**
     * Public and assigned through a synchronized setter, but didFinishLoad reads it without taking
     * the lock.
     */
    public AmazonWebBackForwardListClient webBackForwardListClient;

    private static final String ANDROID_ASSET = "file:///android_asset/";
    private static final String ANDROID_CONTENT = "content://";

    /**
     * One callback shared by all instances. When the client reports the custom view hidden,
     * destruction of the video view is posted through a Handler created without a looper argument.
     * That Handler binds to the looper of the thread that initialises this class, so that thread
     * needs a looper.
     */
    private static final AmazonWebChromeClient.CustomViewCallback CUSTOM_VIEW_HIDDEN_CALLBACK = new
            AmazonWebChromeClient.CustomViewCallback() {
        private Handler mUIHandler = new Handler();

        @Override
        public void onCustomViewHidden() {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    ContentVideoView.destroyContentVideoView(false);
                }
            });
        }
    };

    /**
     * Prefix that selects the file-access check in shouldInterceptRequest.
     */
    private static final String FILE_SCHEME = "file://";

    /**
     * WebContentsDelegate implementation that this instance delegates to.
     */
    public class WebContentsDelegateAdapter extends WebContentsDelegate {

        /**
         * Load progress in the range 0 to 100: reset to 0 on load start, set to 100 on load stop,
         * and otherwise the last value from onLoadProgressChanged.
         */
        int progress_ = 0;
        /**
         * Mirrors the last fullscreen toggle so isFullscreenForTabOrPending can answer without
         * asking the client.
         */
        boolean isFullscreen = false;

        public int getProgress() {
            return progress_;
        }

        /**
         * Levels 0 to 4 map to tip, log, warning, error and debug; any other value falls back to
         * debug and logs a warning (for example, level 2 becomes WARNING). The structured callback
         * is tried first, and the three-argument overload runs only if that returns false. In that
         * case the method still returns false, and it also returns false when no chrome client is
         * set.
         */
        @Override
        public boolean addMessageToConsole(int level, String message, int lineNumber,
                String sourceId) {
            if (webchromeClient != null) {
                AmazonConsoleMessage.MessageLevel messageLevel = AmazonConsoleMessage.MessageLevel.DEBUG;
                switch (level) {
                    case 0:
                        messageLevel = AmazonConsoleMessage.MessageLevel.TIP;
                        break;
                    case 1:
                        messageLevel = AmazonConsoleMessage.MessageLevel.LOG;
                        break;
                    case 2:
                        messageLevel = AmazonConsoleMessage.MessageLevel.WARNING;
                        break;
                    case 3:
                        messageLevel = AmazonConsoleMessage.MessageLevel.ERROR;
                        break;
                    case 4:
                        messageLevel = AmazonConsoleMessage.MessageLevel.DEBUG;
                        break;
                    default:
                        Log.w(LOG_TAG, "Unknown message level, defaulting to DEBUG");
                }

                if (webchromeClient.onConsoleMessage
                        (new AmazonConsoleMessage(message, sourceId, lineNumber, messageLevel))) {
                    // The client handled the message.
                    return true;
                }
                webchromeClient.onConsoleMessage(message, lineNumber, sourceId);
            }
            return false;
        }

        /**
         * The native web contents handle is handed to the chrome client in a Bundle under
         * "webContents". allow does nothing here, while disallow destroys that native contents.
         * The result is the client's answer, or false when no chrome client is set.
         */
        @Override
        public boolean addNewContents(
                int nativeSourceWebContents, final int nativeWebContents, int disposition,
                Rect initialPosition, boolean userGesture) {
            if (webchromeClient != null) {
                Bundle popupOptions = new Bundle();
                popupOptions.putInt("webContents",nativeWebContents);
                return webchromeClient.onCreateWindow(
                        webview, false, userGesture, popupOptions,
                        new AmazonWebChromeClient.OnCreateWindowCallback() {
                            public void allow(AmazonWebView newView) {
                            }
                            public void disallow() {
                                WebContentsFactory.destroyWebContents(nativeWebContents);
                            }
                        });
            }
            return false;
        }

        @Override
        public void closeContents() {
            if (webchromeClient != null) {
                webchromeClient.onCloseWindow(webview);
            }
        }

        /**
         * Only a key-down on one of the four D-pad arrows tries to move view focus. Key-ups and
         * all other keys are ignored.
         */
        @Override
        public void handleKeyboardEvent(KeyEvent event) {
            // We only request view focus change for non-printable characters
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return;
            }
            int focusDirection = 0;
            switch(event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    focusDirection = View.FOCUS_DOWN;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    focusDirection = View.FOCUS_UP;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    focusDirection = View.FOCUS_LEFT;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    focusDirection = View.FOCUS_RIGHT;
                    break;
            }

            if (focusDirection != 0 && tryToMoveFocus(focusDirection)) {
                return;
            }
        }

        /**
         * Searches from the core's container view. It succeeds only if the search finds a
         * different view and that view accepts focus, so a search that lands back on the container
         * counts as failure.
         */
        private boolean tryToMoveFocus(int direction) {
            View nextFocus = core.getContainerView().focusSearch(direction);
            return nextFocus != null && (nextFocus != core.getContainerView()) &&
                    nextFocus.requestFocus();
        }

        @Override
        public void onLoadProgressChanged(int progress) {
            // Stored before notifying the client, so getProgress already reflects the new value
            // during the client callback.
            progress_ = progress;
            if (webchromeClient != null) {
                webchromeClient.onProgressChanged(webview, progress);
            }
        }

        @Override
        public void onLoadStarted() {
            progress_ = 0;
        }

        @Override
        public void onLoadStopped() {
            progress_ = 100;
        }

        @Override
        public void onUpdateUrl(String url) {
            // Nothing here yet.
        }

        @Override
        public void onUrlStarredChanged(boolean starred) {
            // Nothing here yet.
        }

        @Override
        public void openNewTab(String url, boolean incognito) {
            // Nothing here yet.
        }

        /**
         * Focus is not moved here. A TAKE_FOCUS message is posted to the main-looper handler, with
         * arg1 holding the backward or forward direction. The method returns true at once, before
         * focus has moved.
         */
        @Override
        public boolean takeFocus(boolean reverse) {
            Message m = mHandler.obtainMessage(TAKE_FOCUS);
            m.arg1 = reverse ? View.FOCUS_BACKWARD : View.FOCUS_FORWARD;
            m.sendToTarget();
            return true;
        }

        /**
         * Find results go only to the listener set through setFindListener; with no listener they
         * are dropped.
         */
        @Override
        public void onFindResultReceived(int numberOfMatches, int activeMatchOrdinal, boolean
                isDoneCounting) {
            if (findListener != null) {
                findListener.onFindResultReceived(
                    numberOfMatches, activeMatchOrdinal, isDoneCounting);
            }
        }

        @Override
        public void onRendererUnresponsive() {
            if (webchromeClient != null && webview != null) {
                webchromeClient.onWebViewUnresponsive(webview);
            }
        }

        @Override
        public void onRendererResponsive() {
            if (webchromeClient != null && webview != null) {
                webchromeClient.onWebViewResponsive(webview);
            }
        }

        /**
         * Without a web view this answers false. Otherwise it relies on the web view's settings
         * object being an EmbeddedWebSettings.
         */
        @Override
        public boolean isGeolocationEnabled() {
            if (webview == null) return false;

            EmbeddedWebSettings ews = (EmbeddedWebSettings) webview.getSettings();
            return ews.getGeolocationEnabled();
        }

        /**
         * The client's callback forwards the origin it is invoked with, together with the process,
         * view and bridge ids captured here. Without a chrome client, the request is answered at
         * once as denied and not remembered.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(
                final ContentGeolocationPermissionContext handler, final String origin,
                final int render_process_id, final int render_view_id, final int bridge_id) {
            if (webchromeClient != null) {
                AmazonGeolocationPermissions.Callback callback =
                        new AmazonGeolocationPermissions.Callback() {
                    public void invoke(String origin, boolean allow, boolean remember) {
                        handler.onGeolocationPermissionResult(origin, render_process_id,
                                render_view_id, bridge_id, allow, remember);
                    }
                };
                webchromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
            } else {
                handler.onGeolocationPermissionResult(origin, render_process_id, render_view_id,
                        bridge_id,false, false);
            }
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            if (webchromeClient != null) {
                webchromeClient.onGeolocationPermissionsHidePrompt();
            }
        }

        /**
         * Same pattern as geolocation: the client decides through a callback that reports to
         * MediaDevicePermissionsHandler with the captured controller id. Without a client, the
         * answer is immediately deny without remembering.
         */
        @Override
        public void onMediaDevicePermissionsShowPrompt(final String origin,
                final int media_device_controller) {
            if (webchromeClient != null) {
                AmazonMediaDeviceSettings.Callback callback =
                        new AmazonMediaDeviceSettings.Callback() {
                    public void invoke(boolean allow, boolean remember) {
                        MediaDevicePermissionsHandler
                                .onMediaDevicePermissionsResult(origin, allow, remember,
                                        media_device_controller);
                    }
                };
                webchromeClient.onMediaDevicePermissionsShowPrompt(origin, callback);
            } else {
                MediaDevicePermissionsHandler
                        .onMediaDevicePermissionsResult(origin, false, false, media_device_controller);
            }
        }

        /**
         * Both replies are prepared as messages on mHandler that carry the core. The client
         * receives both and sends one, which then runs continuePendingReload or
         * cancelPendingReload on the main looper. Without a client or web view, the cancel message
         * is sent immediately.
         */
        @Override
        public void showRepostFormWarningDialog(ContentViewCore contentViewCore) {
            Message dontResend = mHandler.obtainMessage(CANCEL_PENDING_RELOAD, contentViewCore);
            Message resend = mHandler.obtainMessage(CONTINUE_PENDING_RELOAD, contentViewCore);
            if (webviewClient != null && webview != null) {
                webviewClient.onFormResubmission(webview, dontResend, resend);
            } else {
                dontResend.sendToTarget();
            }
        }

        /**
         * The client gets a wrapper whose proceed and cancel go straight to the native handler.
         * Without a client or web view the challenge is cancelled, so the request never waits for
         * an answer.
         */
        @Override
        public void onReceivedHttpAuthRequest(final HttpAuthHandler handler,
                String host, String realm) {
            if (webviewClient != null && webview != null) {
                AmazonHttpAuthHandler authHandler = new AmazonHttpAuthHandler() {
                    public void proceed(String username, String password) {
                        handler.proceed(username, password);
                    }

                    public void cancel() {
                        handler.cancel();
                    }
                };
                webviewClient.onReceivedHttpAuthRequest(webview, authHandler, host, realm);
            } else {
                handler.cancel();
            }
        }

        @Override
        public void onReceivedIcon(Bitmap icon) {
            if (webchromeClient != null && webview != null) {
                webchromeClient.onReceivedIcon(webview, icon);
            }
        }

        /**
         * The client receives a callback and a filter taken from the first accept type only; an
         * empty array gives an empty filter. Without a chrome client or web view, the upload is
         * answered at once with a null file name.
         */
        @Override
        public void openFileChooser(String[] acceptTypes, final int render_process_id,
               final int render_view_id) {
            if (webchromeClient != null && webview != null) {
                AmazonValueCallback<Uri> callback = new AmazonValueCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri value) {
                        // Stays null when no URI is chosen, or when a content URI does not resolve
                        // to exactly one row; a null name is still reported to the upload handler.
                        String fileName = null;
                        if (value != null) {
                            // A content URI is resolved to a file path through the resolver's
                            // "_data" column, while any other URI contributes its path directly.
                            if (value.toString().startsWith(ANDROID_CONTENT)) {
                                // try to get the item based on the URI

                                Cursor itemCursor = null;
                                // The cursor is closed in the finally block even if the query or
                                // the read throws.
                                try {
                                    itemCursor = core.getContext()
                                            .getContentResolver().query(value,
                                                    new String[] { "_data" }, null, null,
                                                    null);
                                    // Only a single matching item yields a file name.
                                    if (itemCursor != null) {
                                        if (itemCursor.getCount() == 1) {
                                            itemCursor.moveToFirst();
                                            fileName = itemCursor.getString(0);
                                        }
                                    }
                                } finally {
                                    if (itemCursor != null)
                                        itemCursor.close();
                                }

                            } else {
                                fileName = value.getPath();
                            }
                        }

                        new FileUploadHandler().onFileSelected(render_process_id, render_view_id,
                                fileName);
                    }
                };
                String filter;
                if (acceptTypes.length > 0) {
                    filter = acceptTypes[0];
                } else {
                    filter = "";
                }
                webchromeClient.openFileChooser(callback, filter);
            } else {
                new FileUploadHandler().onFileSelected(render_process_id, render_view_id,
                        null);
            }
        }

        /**
         * Builds the error page HTML; shouldInterceptRequest reuses it for refused file URLs.
         */
        @Override
        public String loadNavigationErrorPage(String url, boolean dnserror, String description) {
            return ErrorPageHelper.getErrorPage(url, dnserror, description);
        }

        /**
         * Hides the keyboard when the main frame starts moving to a new URL. Before
         * initWebContentsObserver has run, core is null and this does nothing.
         */
        @Override
        public void ProvisionalChangeToMainFrameUrl(String url) {
            if (core != null) {
                core.hideInput();
            }
        }

        @Override
        public void onInsecureContent(String url, boolean allowed) {
            if (webchromeClient != null && webview != null) {
                webchromeClient.onInsecureContent(webview, url, allowed);
            }
        }

        @Override
        public void toggleFullscreenModeForTab(boolean enterFullscreen) {
            isFullscreen = enterFullscreen;
            if (webchromeClient != null) {
                webchromeClient.toggleFullscreenModeForTab(enterFullscreen);
            }
        }

        @Override
        public boolean isFullscreenForTabOrPending() {
            return isFullscreen;
        }

        /**
         * Bound to the main looper, so reload decisions and focus moves run on the UI thread
         * whichever thread sends the message.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CONTINUE_PENDING_RELOAD:
                        ((ContentViewCore) msg.obj).continuePendingReload();
                        break;

                    case CANCEL_PENDING_RELOAD:
                        ((ContentViewCore) msg.obj).cancelPendingReload();
                        break;

                    // Unlike tryToMoveFocus, this searches from the content view set by
                    // setContentView, and does nothing until that view is set.
                    case TAKE_FOCUS:
                        if (contentview != null) {
                            int direction = msg.arg1;
                            View nextFocus = contentview.focusSearch(direction);
                            if (nextFocus != null && nextFocus != contentview) {
                                nextFocus.requestFocus();
                            }
                        }
                        break;
                }
            }
        };

        /**
         * The message codes dispatched by mHandler; they must stay distinct from one another.
         */
        public static final int CONTINUE_PENDING_RELOAD = 1;
        public static final int CANCEL_PENDING_RELOAD = 2;
        public static final int TAKE_FOCUS = 3;
    }

    public EmbeddedContentViewDelegate(AmazonWebView webview, Context ctx) {
        this.webview = webview;
        this.context = ctx;
    }

    /**
     * Used when the content does not resize for the keyboard: watches the global layout and,
     * when the visible height changes, either reports a closed keyboard or enlarges the page
     * height by the space the keyboard takes.
     */
    private void initLayoutObserver() {
        // Adds a new listener on each call. initWebContentsObserver calls this only when the core
        // does not resize for the keyboard.
        webview.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                webview.getWindowVisibleDisplayFrame(r);
                // The gap is the root view height minus the visible frame height. For example, a
                // root view of 1920 with a frame from 0 to 1200 gives 720, which counts as a shown
                // keyboard.
                int adjustedHeight = webview.getRootView().getHeight() - (r.bottom - r.top);
                if (keyboardOffset != adjustedHeight) {
                    if (adjustedHeight < MIN_KEYBOARD_HEIGHT_LIMIT) {
                        // A gap below the limit counts as a closed keyboard. handleKeyboardChange
                        // ignores this if the keyboard was not shown.
                        handleKeyboardChange(false);
                    } else if (adjustedHeight > MIN_KEYBOARD_HEIGHT_LIMIT && showsKeyboard) {
                        // Converts pixels to page units by dividing by the minimum page scale
                        // factor, truncating the result. For example, 720 at a factor of 0.5
                        // enlarges the page by 1440.
                        int realAdjustedHeight =
                                (int)(adjustedHeight / core.getMinimumPageScaleFactor());
                        core.augmentPageHeight(realAdjustedHeight);
                    }
                }
                // Updated on every pass, even when nothing changed, so an unchanged gap is not
                // handled twice.
                keyboardOffset = adjustedHeight;
            }
        });
    }

    /**
     * The assert allows only one call, but it is checked only when assertions are enabled. This
     * call sets core, which later callbacks need, and decides from the core whether the layout
     * observer is installed.
     */
    public void initWebContentsObserver(final ContentViewCore core) {
        assert webContentsObserver == null;
        this.core = core;
        webContentsObserver = new WebContentsObserverAdapter(core);
        resizeForKeyboard = core.doesResizeForKeyboard();
        if (!resizeForKeyboard) {
            initLayoutObserver();
        }
    }

    /**
     * Receives load failure and load completion events for one core and passes them to the web
     * view and back-forward list clients.
     */
    private class WebContentsObserverAdapter extends WebContentsObserverAndroid {

        private final ContentViewCore mContentViewCore;

        public WebContentsObserverAdapter(ContentViewCore contentViewCore) {
            super(contentViewCore);
            mContentViewCore = contentViewCore;
        }

        @Override
        public void didFailLoad(boolean isProvisionalLoad, boolean isMainFrame, int errorCode,
                String description, String failingUrl) {
            // Error -3 is not passed on to the client.
            if (errorCode != -3 && isMainFrame && webviewClient != null) {
                webviewClient.onReceivedError(webview,
                        ErrorCodeConversionHelper.convertErrorCode(errorCode), description,
                        failingUrl);
            }
        }

        @Override
        public void didFinishLoad(long frameId, String validatedUrl, boolean isMainFrame) {
            // The back-forward list client is updated before onPageFinished runs. onPageFinished
            // still runs for each finished main-frame load even when no list client is set.
            if (isMainFrame && webBackForwardListClient != null) {
                NavigationEntry entry = mContentViewCore.getCurrentNavigationEntry();
                if (entry != null) {
                    // Transition flag 0x1000000 marks a move within the existing history;
                    // core type 8 is not recorded as a new item.
                    if ((entry.getTransitionType() &
                            0x1000000) != 0) {
                        webBackForwardListClient.onIndexChanged(
                                EmbeddedWebBackForwardList.createWebHistoryItem(entry),
                                entry.getIndex());
                    } else if ((entry.getTransitionType() &
                            0xff) != 8) {
                        webBackForwardListClient.onNewHistoryItem(
                                EmbeddedWebBackForwardList.createWebHistoryItem(entry));
                    }
                }
            }
            if (isMainFrame) {
                onPageFinished(validatedUrl);
            }
        }
    }

    public void setWebViewClient(AmazonWebViewClient client) {
        // The setters synchronise on this instance, the same lock held by onLoadResource and
        // onReceivedSslError.
        synchronized(this) {
            webviewClient = client;
        }
    }

    public void setWebChromeClient(AmazonWebChromeClient client) {
        synchronized(this) {
            webchromeClient = client;
        }
    }

    public void setWebBackForwardListClient(AmazonWebBackForwardListClient client) {
        synchronized(this) {
            webBackForwardListClient = client;
        }
    }

    /**
     * Not synchronised; passing null stops find results from being forwarded.
     */
    public void setFindListener(AmazonFindListener listener) {
        findListener = listener;
    }

    public WebContentsDelegateAdapter getWebContentsDelegate() {
        return webContentsDelegate;
    }

    /**
     * @see com.amazon.android.webkit.AmazonWebViewClient.
     * shouldOverrideUrlLoading(AmazonWebView, String)
     */
    public boolean shouldOverrideUrlLoading(String url) {
        // Without a web view client the answer is false.
        boolean rv = false;
        if (webviewClient != null) {
            rv = webviewClient.shouldOverrideUrlLoading(webview, url);
        }
        return rv;
    }

    /**
     * @see com.amazon.android.webkit.AmazonWebViewClient.
     * onPageStarted(AmazonWebView, String, Bitmap)
     */
    public void onPageStarted(String url) {
        // Only when a web view client is set, the core's favicon is sent to the client with the
        // start event and is also passed as a received icon to the chrome client. This requires
        // core to be set.
        if (webviewClient != null) {
            final Bitmap favicon = core.getFavicon();
            webviewClient.onPageStarted(webview, url, favicon);
            if (favicon != null && getWebContentsDelegate() != null) {
                getWebContentsDelegate().onReceivedIcon(favicon);
            }
        }
    }

    /**
     * @see com.amazon.android.webkit.AmazonWebViewClient.onPageFinished(AmazonWebView, String)
     */
    public void onPageFinished(String url) {
        // Page-load tracing is stopped on every main-frame finish, even without a client.
        ChromiumTracing.getInstance(context.getApplicationContext()).stopTracingPageLoad();
        if (webviewClient != null) {
            webviewClient.onPageFinished(webview, url);
        }
    }

    /**
     * @see com.amazon.android.webkit.AmazonWebViewClient.onLoadResource(AmazonWebView, String)
     */
    @Override
    public synchronized void onLoadResource(String url) {
        if (webviewClient != null) {
            webviewClient.onLoadResource(webview, url);
        }
    }


    /**
     * handleKeyboardChange does nothing until both this and setContentViewRenderView have been
     * called.
     */
    public void setContentView(ContentView cv) {
        contentview = cv;
    }

    public void setContentViewRenderView(ContentViewRenderView cv) {
        contentViewRenderView = cv;
    }

    // Called when the soft keyboard is opened or closed.
    @Override
    public void handleKeyboardChange(final boolean shows_keyboard) {
        // Keyboard layout changes need both views. Without them the call is ignored, and
        // showsKeyboard is not updated.
        if (contentview == null || contentViewRenderView == null) return;
        // A close request while no keyboard is shown is a no-op.
        if (!shows_keyboard && !showsKeyboard) return;
        // A repeated show request after the delayed focus has run only re-focuses the input
        // element and leaves the layout unchanged.
        if (shows_keyboard && showsKeyboard && !pendingShowKB) {
            core.focusOnInputElement();
            return;
        }
        // Starts at zero by zero and is filled in by the open or close branch below.
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(0,0);
        // A show request that arrives within the 550 ms window, while pendingShowKB is still true,
        // finds the saved layout and returns without changes.
        if (shows_keyboard && cachedLayout != null) {
            // we're already open, and are getting called again.
            // dont change anything...
            return;
        }
        if (shows_keyboard && cachedLayout == null) {
            // Opening, so store the current layout and use the measured size
            cachedLayout = contentview.getLayoutParams();
            // On opening, the content view takes its measured size so that it stops following its
            // parent while the keyboard is up.
            layout.width = contentview.getMeasuredLayoutParams().width;
            layout.height = contentview.getMeasuredLayoutParams().height;
        } else if (!shows_keyboard) {
            // Closing, so reset to original size
            layout.width = cachedLayout.width;
            layout.height = cachedLayout.height;
            cachedLayout = null;
            core.augmentPageHeight(0);
        }
        final FrameLayout.LayoutParams finalLayout = layout;
        // Posted so that both views are resized on the UI thread; both receive the same parameters
        // object.
        contentview.post(new Runnable() {
            public void run() {
                // Run the layout changes on the UI thread
                contentview.setLayoutParams(finalLayout);
                contentViewRenderView.setLayoutParams(finalLayout);
            }
        });
        // Keyboard changed state
        pendingShowKB = true;
        if (shows_keyboard) {
            // Focus the input element a little after the layout change.
            contentview.postDelayed(new Runnable() {
                public void run() {
                    core.focusOnInputElement();
                    pendingShowKB = false;
                }
            }, 550);
        }
        // Recorded last, so every early return above leaves the previous state in place.
        showsKeyboard = shows_keyboard;
    }

    @Override
    public void updateContentSize(int width, int height) {
        if (webview == null || contentview == null) return;
        if (contentHeight != height || contentWidth != width) {
            ViewGroup.LayoutParams params = webview.getLayoutParams();
            if (params != null) {
                if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT ||
                        params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    int composed_height = -1;
                    int composed_width = -1;
                    if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        if (contentHeight != height) composed_height = height;
                    }
                    if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        if (contentWidth != width) composed_width = width;
                    }
                    // The stored size is updated only inside the wrap-content branch, before the
                    // decision whether to apply new parameters.
                    contentHeight = height;
                    contentWidth = width;
                    if (composed_height != -1 || composed_width != -1) {
                        contentview.setLayoutParams(new FrameLayout.LayoutParams(
                                composed_width, composed_height));
                    }
                }
            }
        }
    }

    public void onReceivedLoginRequest(String realm, String account, String args) {
        if (webviewClient != null) {
            webviewClient.onReceivedLoginRequest(webview, realm, account, args);
        }
    }

    @Override
    public synchronized void onContextualActionBarShown() {}

    @Override
    public synchronized void onContextualActionBarHidden() {}

    /**
     * Exposes one native suggestion to the client. The index is its position in the array given to
     * openAutofillPopup, and select reports that index, the name and the unique id back to the
     * delegate.
     */
    private static class AutofillSuggestion
            extends com.amazon.android.webkit.AmazonAutofillSuggestion {
        private final AmazonAutofillSuggestion mData;
        private final AutofillExternalDelegate mDelegate;
        private final int mIndex;

        public AutofillSuggestion(int index, AmazonAutofillSuggestion data,
                                  AutofillExternalDelegate delegate) {
            mData = data;
            mDelegate = delegate;
            mIndex = index;
        }

        public String getValue() {
            return mData.mName;
        }

        public String getLabel() {
            return mData.mLabel;
        }

        public void select() {
            mDelegate.autofillPopupSelected(mIndex, mData.mName, mData.mUniqueId);
        }
    }

    @Override
    public void onTabCrash() {
        // The client is told the view was terminated, with a fixed status code.
        if (webchromeClient != null && webview != null) {
            webchromeClient.onWebViewTerminated(
                    webview, 67);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(KeyEvent event) {
        // Key events other than search defer to the superclass.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_SEARCH:
                // The search key is always overridden.
                return true;
        }
        return super.shouldOverrideKeyEvent(event);
    }

    /**
     * With a web view client, the client decides through a wrapper around the native handler;
     * without one, the superclass handles the error.
     */
    @Override
    public synchronized void onReceivedSslError(
            final SslErrorHandler sslErrorHandler, SslError error) {
        if (webviewClient != null) {
            AmazonSslErrorHandler errorHandler = new AmazonSslErrorHandler() {
                public void cancel() {
                    sslErrorHandler.cancel();
                }

                public void proceed() {
                    sslErrorHandler.proceed();
                }
            };
            webviewClient.onReceivedSslError(webview, errorHandler, error);
        } else {
            super.onReceivedSslError(sslErrorHandler, error);
        }
    }

    /**
     * If the chrome client returns false, a built-in dialog is shown: OK confirms, and dismissing
     * by back or touching outside cancels. Without a chrome client, the superclass handles the
     * alert.
     */
    @Override
    public void onJsAlert(String url, String message, final ContentJsResult result) {
        if (webchromeClient != null) {
            if (!webchromeClient.onJsAlert(webview, url, message,
                    new AmazonJsResult() {
                        @Override
                        public void cancel() {
                            result.cancel();
                        }

                        @Override
                        public void confirm() {
                            result.confirm();
                        }
                    })) {
                new AlertDialog.Builder(context)
                        .setMessage(message)
                        .setNeutralButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                        .setOnCancelListener(
                                new DialogInterface.OnCancelListener() {
                                public void onCancel(DialogInterface dialog) {
                                    result.cancel();
                                }
                            })
                        .show();
            }
        } else {
            super.onJsAlert(url, message, result);
        }
    }

    /**
     * Follows the alert flow: the client goes first, then the fallback dialog confirms on OK and
     * cancels on dismiss.
     */
    @Override
    public void onJsBeforeUnload(String url, String message, final ContentJsResult result) {
        if (webchromeClient != null) {
            if (!webchromeClient.onJsBeforeUnload(webview, url, message,
                    new AmazonJsResult() {
                        @Override
                        public void cancel() {
                            result.cancel();
                        }

                        @Override
                        public void confirm() {
                            result.confirm();
                        }
                    })) {
                new AlertDialog.Builder(context)
                        .setMessage(message)
                        .setNeutralButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                        .setOnCancelListener(
                                new DialogInterface.OnCancelListener() {
                                public void onCancel(DialogInterface dialog) {
                                    result.cancel();
                                }
                            })
                        .show();
            }
        } else {
            super.onJsBeforeUnload(url, message, result);
        }
    }

    /**
     * In the fallback dialog, Yes confirms while No and dismissal both cancel, so every path
     * answers the result.
     */
    @Override
    public void onJsConfirm(String url, String message, final ContentJsResult result) {
        if (webchromeClient != null) {
            if (!webchromeClient.onJsConfirm(webview, url, message,
                    new AmazonJsResult() {
                        @Override
                        public void cancel() {
                            result.cancel();
                        }

                        @Override
                        public void confirm() {
                            result.confirm();
                        }
                    })) {
                new AlertDialog.Builder(context)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                        .setNegativeButton(android.R.string.no,
                                new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                }
                            })
                        .setOnCancelListener(
                                new DialogInterface.OnCancelListener() {
                                public void onCancel(DialogInterface dialog) {
                                    result.cancel();
                                }
                            })
                        .show();
            }
        } else {
            super.onJsConfirm(url, message, result);
        }
    }

    /**
     * The fallback dialog stacks the message above an edit field pre-filled with the default
     * value. OK confirms with the typed text, and Cancel or dismissal cancels.
     */
    @Override
    public void onJsPrompt(String url, String message, String defaultValue,
                           final ContentJsPromptResult result) {
        if (webchromeClient != null) {
            if (!webchromeClient.onJsPrompt(webview, url, message, defaultValue,
                    new AmazonJsPromptResult() {
                        @Override
                        public void confirm(String value) {
                            result.confirm(value);
                        }

                        @Override
                        public void confirm() {
                            result.confirm();
                        }

                        @Override
                        public void cancel() {
                            result.cancel();
                        }
                    })) {
                final LinearLayout promptView = new LinearLayout(context);
                promptView.setOrientation(LinearLayout.VERTICAL);

                final EditText editText = new EditText(context);
                editText.setText(defaultValue);

                final TextView textView = new TextView(context);
                textView.setText(message);
                promptView.addView(textView);
                promptView.addView(editText);

                new AlertDialog.Builder(context)
                        .setView(promptView)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    result.confirm(editText.getText().toString());
                                }
                            })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    result.cancel();
                                }
                            })
                        .setOnCancelListener(
                                new DialogInterface.OnCancelListener() {
                                public void onCancel(DialogInterface dialog) {
                                    result.cancel();
                                }
                            })
                        .show();
            }
        } else {
            super.onJsPrompt(url, message, defaultValue, result);
        }
    }

    /**
     * Checks run in order: an asset or content stream from the raw URL, then the file access
     * check, then the web view client with the trimmed URL. The result is null when none of these
     * produces a response, including after a logged exception.
     */
    public SimpleWebResourceResponse shouldInterceptRequest(String pUrl) {
        SimpleWebResourceResponse response = null;

        if (null != pUrl) {

            // check if Url is an android asset and if so open Android InputStream and return it
            InputStream androidInputStream = inputStreamForAndroidResource(pUrl);
            if (androidInputStream != null) {
                // Streams from assets or content providers carry no MIME type or encoding.
                return new SimpleWebResourceResponse(null, null, androidInputStream);
            }

            String trimmedUrl = pUrl.trim();

            // handle file scheme request 
            try {
                if (trimmedUrl.startsWith(FILE_SCHEME)) {
                    // The canonical path resolves relative segments and links before the directory
                    // test, so a path that only appears to be inside an allowed directory is
                    // judged by where it really points.
                    URL parsedUrl = new URL(trimmedUrl);
                    File f = new File(parsedUrl.getPath());
                    String cano = f.getCanonicalPath();

                    if (null != webview && null != webview.getSettings()) {

                        // A file URL is answered with a 404 error page unless file access is
                        // enabled and the canonical path lies under external storage, /sdcard or
                        // the app's data directory. The appended separator keeps a sibling
                        // directory whose name merely starts with an allowed name from matching.
                        // If the web view or its settings are null, this check is skipped.
                        if (!webview.getSettings().getAllowFileAccess() ||
                                !(cano.startsWith(Environment.getExternalStorageDirectory()
                                        .getCanonicalPath() + File.separator) ||
                                        cano.startsWith(
                                                new File(File.separator + "sdcard")
                                                        .getCanonicalPath() + File.separator) ||
                                        cano.startsWith(
                                                new File(context.getApplicationInfo().dataDir)
                                                        .getCanonicalPath() + File.separator))) {

                            String errorPage = webContentsDelegate.loadNavigationErrorPage
                                    (trimmedUrl, false,
                                            context.getString(
                                                    R.string.error_404));

                            response = new SimpleWebResourceResponse("text/html", "UTF-8",
                                    new ByteArrayInputStream(
                                            errorPage.getBytes("UTF-8")));

                            return response;
                        }
                    }
                }
            } catch (MalformedURLException ex) {
                Log.e(LOG_TAG, "Malformed URL");
                Log.d(LOG_TAG, "Malformed URL", ex);
                return response;
            } catch (UnsupportedEncodingException e) {
                Log.e(LOG_TAG, "Unsupported Encoding");
                Log.d(LOG_TAG, "Unsupported Encoding", e);
                return response;
            } catch (IOException e) {
                Log.e(LOG_TAG, "IOException");
                Log.d(LOG_TAG, "IOException", e);
                return response;
            }

            // check if client sets InputSteam and if so use it
            if (webviewClient != null && webview != null) {
                // An allowed file URL also falls through to this step, and the client sees the
                // trimmed URL.
                AmazonWebResourceResponse clientResponse = webviewClient
                        .shouldInterceptRequest
                        (webview, trimmedUrl);
                if (clientResponse != null) {
                    response = new SimpleWebResourceResponse(clientResponse.getMimeType(),
                            clientResponse.getEncoding(), clientResponse.getData());

                    return response;
                }
            }

        }

        return response;

    }

    private InputStream inputStreamForAndroidResource(String url) {
        InputStream returnInputStream = null;
        if (null != url) {
            if (url.startsWith(ANDROID_ASSET)) {
                // The asset prefix is removed and the rest is parsed as a URI, so any query or
                // fragment is dropped from the asset path before opening.
                String assetString = url.replaceFirst(ANDROID_ASSET, "");
                try {
                    AssetManager assets = context.getAssets();
                    Uri uri = Uri.parse(assetString);
                    returnInputStream = assets.open(uri.getPath(), AssetManager.ACCESS_STREAMING);
                } catch (IOException e) {
                    Log.e(LOG_TAG, "Unable to find asset", e);
                }
            } else if (url.startsWith(ANDROID_CONTENT)) {
                try {
                    int questionMarkIndex = url.lastIndexOf('?');
                    if (questionMarkIndex != -1) {
                        url = url.substring(0, questionMarkIndex);
                    }
                    Uri uri = Uri.parse(url);
                    returnInputStream = context.getContentResolver().openInputStream(uri);
                }
                catch (FileNotFoundException | SecurityException e) {
                    // A missing or denied content URI is logged, and null is returned so the
                    // request goes on to the later checks.
                    Log.e(LOG_TAG, "Not found or denied: " + url);
                }
            }
        }
        return returnInputStream;
    }

    public void openAutofillPopup(final Rect bounds, final AmazonAutofillSuggestion[] data,
            final AutofillExternalDelegate delegate) {
        if (webchromeClient != null) {
            // Each suggestion is wrapped with its array index so that a later select can identify
            // it. Nothing is shown without a chrome client.
            AutofillSuggestion[] suggestions = new AutofillSuggestion[data.length];
            for (int i = 0; i < data.length; ++i) {
                suggestions[i] = new AutofillSuggestion(i, data[i], delegate);
            }

            webchromeClient.onShowAutofillPopup(webview, bounds, suggestions);
        }
    }

    public void closeAutofillPopup() {
        if (webchromeClient != null) {
            webchromeClient.onHideAutofillPopup(webview);
        }
    }

    void onSavePassword(AmazonSavePasswordCallback callback) {

        if (webchromeClient != null) {
            webchromeClient.onSavePassword(this.webview, callback);
        } else {
            // Without a chrome client the save-password request is declined at once with notNow.
            callback.notNow();
        }

    }

    @Override
    public boolean onShowCustomView(View view) {
        // Reports the view as shown to the content layer even when no chrome client is set. Hiding
        // goes through the shared callback.
        if (webchromeClient != null) {
            webchromeClient.onShowCustomView(view, CUSTOM_VIEW_HIDDEN_CALLBACK);
        }
        return true;
    }

    @Override
    public boolean onHideCustomView() {
        if (webchromeClient != null) {
            webchromeClient.onHideCustomView();
        }
        return true;
    }

    @Override
    public void onMetrics(Object trackingData) {
        if (webchromeClient != null) {
            // Metrics are dispatched by runtime type; any other type, or a missing chrome client,
            // is ignored.
            if (trackingData instanceof AmazonDocumentLoadTimes) {
                webchromeClient.onDocumentLoadTimes(webview, (AmazonDocumentLoadTimes) trackingData);
            } else if (trackingData instanceof AmazonWebTimings) {
                webchromeClient.onWebTimings(webview, (AmazonWebTimings) trackingData);
            } else if (trackingData instanceof AmazonWebViewMetrics) {
                webchromeClient.onWebViewMetrics(webview, (AmazonWebViewMetrics) trackingData);
            }
        }
    }

    public void onBeforeUrlRequest(String pUrl, String pMethod, Map<String, String> pCustomHeaderMap,
                                   Map<String, String> pExtraHeadersMap, boolean isMainFrame, boolean isPreRender) {
        if (webviewClient != null) {
            // The request is built from the extra headers map. After the client callback, the
            // request's user agent, proxy info and extra headers are read back and handed on
            // together with the custom header map. Without a client nothing is written.
            AmazonUrlRequest request =
                new AmazonUrlRequest(pUrl, pMethod, pExtraHeadersMap, isMainFrame, isPreRender);
            webviewClient.onBeforeUrlRequest(request);
            UrlRequestListenerAdapter.writeRequestProperties(request.getUserAgent(), request.getProxyInfo(),
                    request.getExtraHeaders(), pCustomHeaderMap);
        }
    }

    public void onCompletedUrlRequest(String pUrl, String pMethod, Map<String, String> pHeaderMap,
                                      boolean isMainFrame, boolean isPreRender) {

        if (webviewClient != null) {
            // Completed requests are reported with an empty header map; the received header map is
            // not passed on.
            AmazonUrlRequest request =
                new AmazonUrlRequest(pUrl, pMethod, Collections.<String, String>emptyMap(),
                                     isMainFrame, isPreRender);
            webviewClient.onCompletedUrlRequest(request);
        }
    }

    @Override
    public void onUpdateTitle(String title) {
        if (webchromeClient != null) {
            webchromeClient.onReceivedTitle(webview, title);
        }
    }
}
