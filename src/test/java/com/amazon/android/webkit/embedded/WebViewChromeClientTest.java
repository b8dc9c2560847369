/*
 * Checks that dialogs, events and prompts raised on the engine side reach a registered chrome
 * client, and what answer each gets when no client is set. Each test drives the engine through
 * `client`, the engine shadow's delegate or shadow delegates, then reads what the engine was told
 * from ShadowAnswers or from the shadows' fields. RecordingChromeClient appends what it sees to
 * the shared events list and answers as a user would. The handles flag, which some tests flip
 * partway through, decides whether it claims dialogs and console messages. Several tests run the
 * default path before installing the recording client, because the expected answers are compared
 * in call order.
 */
package com.amazon.android.webkit.embedded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;

import com.amazon.android.chromium.content_extension.AmazonAutofillSuggestion;
import com.amazon.android.chromium.content_extension.AutofillExternalDelegate;
import com.amazon.android.chromium.content_extension.ContentGeolocationPermissionContext;
import com.amazon.android.chromium.content_extension.HttpAuthHandler;
import com.amazon.android.chromium.content_extension.WebContentsDelegate;
import com.amazon.android.chromium.content_extension.WebContentsFactory;
import com.amazon.android.webkit.AmazonConsoleMessage;
import com.amazon.android.webkit.AmazonGeolocationPermissions;
import com.amazon.android.webkit.AmazonHttpAuthHandler;
import com.amazon.android.webkit.AmazonJsPromptResult;
import com.amazon.android.webkit.AmazonJsResult;
import com.amazon.android.webkit.AmazonMediaDeviceSettings;
import com.amazon.android.webkit.AmazonSavePasswordCallback;
import com.amazon.android.webkit.AmazonSslErrorHandler;
import com.amazon.android.webkit.AmazonValueCallback;
import com.amazon.android.webkit.AmazonWebChromeClient;
import com.amazon.android.webkit.AmazonWebTimings;
import com.amazon.android.webkit.AmazonWebView;
import com.amazon.android.webkit.AmazonWebViewClient;

import engine.ShadowAnswers;
import engine.ShadowAutofillExternalDelegate;
import engine.ShadowPasswordManagerDelegate;
import engine.ShadowWebContentsFactory;

import java.util.ArrayList;
import java.util.List;

import org.chromium.content.browser.ContentJavaScriptDialog;
import org.chromium.content.browser.ContentJsResult;
import org.chromium.content.browser.SslErrorHandler;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 12 to 15, 25 and 26: dialogs, chrome client events, prompts, file chooser, autofill and
 * the save-password prompt, as the engine raises them.
 */
public class WebViewChromeClientTest extends WebViewTestBase {
    /**
     * Log of what the recording client (and the SSL handler in the prompts test) saw, in arrival
     * order. Tests compare it to an exact list, so an extra or reordered call fails. JUnit makes a
     * new instance per test method, so it starts empty each time.
     */
    private final List<String> events = new ArrayList<String>();
    /** Whether the chrome client handles what it is asked itself. */
    private boolean handles = true;

    /** Records what reaches the chrome client and answers as a user would. */
    private class RecordingChromeClient extends AmazonWebChromeClient {
        /**
         * Logs level and text. The return value tells the engine whether the message was consumed,
         * and the events test checks it through addMessageToConsole's result.
         */
        @Override
        public boolean onConsoleMessage(AmazonConsoleMessage message) {
            events.add(message.messageLevel() + " " + message.message());
            return handles;
        }

        /**
         * The expected event list shows this overload is reached right after the structured one
         * returns false, as "plain odd 4".
         */
        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceId) {
            events.add("plain " + message + " " + lineNumber);
        }

        /**
         * Confirms the alert only while handles is true. Returning false leaves the dialog to the
         * delegate's own AlertDialog.
         */
        @Override
        public boolean onJsAlert(AmazonWebView view, String url, String message,
                AmazonJsResult result) {
            if (handles) result.confirm();
            return handles;
        }

        @Override
        public boolean onJsPrompt(AmazonWebView view, String url, String message,
                String defaultValue, AmazonJsPromptResult result) {
            // Answers with the default text plus "!", so a prompt with default "me" resolves as
            // "confirm me!".
            if (handles) result.confirm(defaultValue + "!");
            return handles;
        }

        @Override
        public boolean onCreateWindow(AmazonWebView view, boolean isDialog, boolean userGesture,
                Bundle options, OnCreateWindowCallback callback) {
            // Always refuses the window. The events test then expects the popup contents to be
            // gone from ShadowWebContentsFactory.
            events.add("window " + userGesture);
            callback.disallow();
            return true;
        }

        @Override
        public void onProgressChanged(AmazonWebView view, int progress) {
            events.add("progress " + progress);
        }

        @Override
        public void onReceivedTitle(AmazonWebView view, String title) {
            events.add("title " + title);
        }

        @Override
        public void onCloseWindow(AmazonWebView view) {
            events.add("close");
        }

        @Override
        public void onWebViewUnresponsive(AmazonWebView view) {
            events.add("unresponsive");
        }

        @Override
        public void onWebViewTerminated(AmazonWebView view, int code) {
            events.add("terminated " + code);
        }

        @Override
        public void toggleFullscreenModeForTab(boolean enterFullscreen) {
            events.add("fullscreen " + enterFullscreen);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            events.add("custom view");
        }

        @Override
        public void onWebTimings(AmazonWebView view, AmazonWebTimings timings) {
            events.add("timings");
        }

        @Override
        public void onInsecureContent(AmazonWebView view, String url, boolean allowed) {
            events.add("insecure " + url + " " + allowed);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                AmazonGeolocationPermissions.Callback callback) {
            callback.invoke(origin, true, true);
        }

        @Override
        public void onMediaDevicePermissionsShowPrompt(String origin,
                AmazonMediaDeviceSettings.Callback callback) {
            callback.invoke(true, false);
        }

        @Override
        public void openFileChooser(AmazonValueCallback<Uri> uploadFile, String acceptType) {
            events.add("chooser " + acceptType);
            // Hands back a fixed file URI, whose path the engine receives in its "file:5 6
            // /sdcard/photo.jpg" answer.
            uploadFile.onReceiveValue(Uri.parse("file:///sdcard/photo.jpg"));
        }

        @Override
        public void onShowAutofillPopup(AmazonWebView view, Rect bounds,
                com.amazon.android.webkit.AmazonAutofillSuggestion[] suggestions) {
            // Reads the second suggestion, so it assumes at least two are passed. The autofill
            // test passes two and expects "Ann name" here.
            events.add("autofill " + bounds + " " + suggestions[1].getValue() + " "
                    + suggestions[1].getLabel());
            // The selection must reach the engine shadow as value "Ann" and id 2.
            suggestions[1].select();
        }

        @Override
        public void onHideAutofillPopup(AmazonWebView view) {
            events.add("autofill hidden");
        }

        @Override
        public void onSavePassword(AmazonWebView view, AmazonSavePasswordCallback callback) {
            // Always remembers, which the engine records as "remember:" plus the number passed to
            // the dialog.
            callback.remember();
        }
    }

    /**
     * The WebContentsDelegate the web view registered with the engine shadow. Calling it simulates
     * the engine raising events.
     */
    private WebContentsDelegate engineDelegate() {
        return engine.delegate;
    }

    /**
     * Id of the contents ShadowWebContentsFactory created last, so the result changes once a test
     * creates more contents.
     */
    private int handle() {
        return ShadowWebContentsFactory.lastCreated();
    }

    @Test
    public void javaScriptDialogsReachChromeClientOrDefaultDialog() {
        // One result object is used for both alerts, so the 11 ties each recorded answer to it.
        ContentJsResult alert = ContentJavaScriptDialog.createJsResult(11);
        // With no chrome client set, the delegate cancels the alert.
        client.onJsAlert("http://a/", "hello", alert);
        assertEquals("dialog:11 cancel", ShadowAnswers.last());

        // With handles true the recording client confirms, so the same alert now ends in
        // "confirm".
        delegate.setWebChromeClient(new RecordingChromeClient());
        client.onJsAlert("http://a/", "hello", alert);
        assertEquals("dialog:11 confirm", ShadowAnswers.last());
        client.onJsPrompt("http://a/", "name?", "me", ContentJavaScriptDialog.createJsPromptResult(12));
        assertEquals("dialog:12 confirm me!", ShadowAnswers.last());

        // From here the client declines, so the delegate shows its own dialog; the negative button
        // cancels the confirm.
        handles = false;
        client.onJsConfirm("http://a/", "sure?", ContentJavaScriptDialog.createJsResult(13));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("dialog:13 cancel", ShadowAnswers.last());
        client.onJsBeforeUnload("http://a/", "leave?", ContentJavaScriptDialog.createJsResult(14));
        // For before-unload, pressing the neutral button is expected to confirm leaving.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL)
                .performClick();
        idle();
        assertEquals("dialog:14 confirm", ShadowAnswers.last());
    }

    @Test
    public void chromeClientHearsEngineEvents() {
        delegate.setWebChromeClient(new RecordingChromeClient());
        WebContentsDelegate engineSide = engineDelegate();
        // Level 2 is expected as WARNING. With handles true, the client's true goes back to the
        // engine.
        assertTrue(engineSide.addMessageToConsole(2, "careful", 3, "a.js"));
        handles = false;
        // Level 9 is expected as DEBUG. With handles false the engine gets false and the plain
        // overload fires too.
        assertFalse(engineSide.addMessageToConsole(9, "odd", 4, "a.js"));
        engineSide.onLoadStarted();
        engineSide.onLoadProgressChanged(40);
        // Progress reads 40 mid-load and becomes 100 once the load stops.
        assertEquals(40, delegate.getProgress());
        engineSide.onLoadStopped();
        assertEquals(100, delegate.getProgress());
        client.onUpdateTitle("Title");
        // closeContents, onRendererUnresponsive and onTabCrash are expected as "close",
        // "unresponsive" and "terminated 67".
        engineSide.closeContents();
        engineSide.onRendererUnresponsive();
        client.onTabCrash();
        engineSide.toggleFullscreenModeForTab(true);
        // The engine side keeps the fullscreen state after the client is told.
        assertTrue(engineSide.isFullscreenForTabOrPending());
        assertTrue(client.onShowCustomView(new View(activity)));
        client.onMetrics(new AmazonWebTimings());
        // A metrics call with a non-timings object adds no event. Only the AmazonWebTimings call
        // logs "timings".
        client.onMetrics("unknown");
        engineSide.onInsecureContent("http://x/", false);

        // Even though the client disallows the window, addNewContents returns true and the popup
        // contents are no longer registered. "window true" comes last because this call is last
        // and its final argument is true.
        int popup = WebContentsFactory.createWebContents(false);
        assertTrue(engineSide.addNewContents(handle(), popup, 3, new Rect(), true));
        assertNull(ShadowWebContentsFactory.get(popup));

        // Exact order: the second console message appears twice, the title comes from
        // onUpdateTitle, and load start and stop add nothing.
        assertEquals(List.of("WARNING careful", "DEBUG odd", "plain odd 4", "progress 40",
                "title Title", "close", "unresponsive", "terminated 67", "fullscreen true",
                "custom view", "timings", "insecure http://x/ false", "window true"), events);
    }

    @Test
    public void promptsAreAnsweredByClientsOrDenied() {
        WebContentsDelegate engineSide = engineDelegate();
        ContentGeolocationPermissionContext geolocation =
                ContentGeolocationPermissionContext.create(21);
        HttpAuthHandler auth = HttpAuthHandler.create(22);
        // Engine-side SSL handler that logs its outcome into events, since SSL answers are not
        // part of ShadowAnswers.
        SslErrorHandler ssl = new SslErrorHandler() {
            @Override
            public void proceed() {
                events.add("ssl proceed");
            }

            @Override
            public void cancel() {
                events.add("ssl cancel");
            }
        };
        // First round, with no chrome or view client: geolocation and media get false false, auth
        // is cancelled and SSL is cancelled.
        engineSide.onGeolocationPermissionsShowPrompt(geolocation, "http://a", 1, 2, 3);
        engineSide.onMediaDevicePermissionsShowPrompt("http://a", 4);
        engineSide.onReceivedHttpAuthRequest(auth, "host", "realm");
        client.onReceivedSslError(ssl, null);

        // Second round, reusing the same prompt objects, with clients that grant everything.
        delegate.setWebChromeClient(new RecordingChromeClient());
        delegate.setWebViewClient(new AmazonWebViewClient() {
            @Override
            public void onReceivedHttpAuthRequest(AmazonWebView view,
                    AmazonHttpAuthHandler handler, String host, String realm) {
                handler.proceed("user", "pass");
            }

            @Override
            public void onReceivedSslError(AmazonWebView view, AmazonSslErrorHandler handler,
                    SslError error) {
                handler.proceed();
            }
        });
        engineSide.onGeolocationPermissionsShowPrompt(geolocation, "http://a", 1, 2, 3);
        engineSide.onMediaDevicePermissionsShowPrompt("http://a", 4);
        engineSide.onReceivedHttpAuthRequest(auth, "host", "realm");
        client.onReceivedSslError(ssl, null);

        // ShadowAnswers holds both rounds in call order, with no SSL entries.
        assertEquals(List.of("geolocation:http://a false false", "media:http://a false false 4",
                "auth:cancel", "geolocation:http://a true true", "media:http://a true false 4",
                "auth:user pass"), ShadowAnswers.all());
        assertEquals(List.of("ssl cancel", "ssl proceed"), events);
    }

    @Test
    public void chosenFileReachesUploadHandler() {
        // With no chrome client the chooser is answered with null, and 5 and 6 pass through
        // unchanged.
        engineDelegate().openFileChooser(new String[] {"image/*"}, 5, 6);
        assertEquals("file:5 6 null", ShadowAnswers.last());
        delegate.setWebChromeClient(new RecordingChromeClient());
        engineDelegate().openFileChooser(new String[] {"image/*"}, 5, 6);
        assertEquals("file:5 6 /sdcard/photo.jpg", ShadowAnswers.last());
        assertEquals(List.of("chooser image/*"), events);
    }

    @Test
    public void autofillPopupIsShownAndSelectionReachesEngine() {
        delegate.setWebChromeClient(new RecordingChromeClient());
        AutofillExternalDelegate autofill = ShadowAutofillExternalDelegate.forWebContents(handle());
        // Anchor at (10, 20) with width 100 and height 30 arrives as Rect(10, 20 - 110, 50): right
        // is 10 + 100 and bottom is 20 + 30.
        autofill.setAutofillAnchorRect(10, 20, 100, 30);
        autofill.openAutofillPopup(new AmazonAutofillSuggestion[] {
                new AmazonAutofillSuggestion("a@b", "email", 1),
                new AmazonAutofillSuggestion("Ann", "name", 2)});
        autofill.closeAutofillPopup();
        assertEquals(List.of("autofill Rect(10, 20 - 110, 50) Ann name", "autofill hidden"),
                events);
        // The shadow holds what the selection sent back to the engine: the second suggestion's
        // value and id.
        ShadowAutofillExternalDelegate engineSide = Shadow.extract(autofill);
        assertEquals("Ann", engineSide.selectedValue);
        assertEquals(2, engineSide.selectedUniqueId);
    }

    @Test
    public void savePasswordPromptAsksChromeClientOrSaysNotNow() {
        com.amazon.android.chromium.content_extension.PasswordManagerDelegate passwords =
                ShadowPasswordManagerDelegate.forWebContents(handle());
        ShadowPasswordManagerDelegate engineSide = Shadow.extract(passwords);
        // No chrome client yet, so the prompt is answered "not now" for 7.
        passwords.showSavePasswordDialog(7);
        assertEquals("notNow:7", engineSide.answer);
        delegate.setWebChromeClient(new RecordingChromeClient());
        passwords.showSavePasswordDialog(8);
        assertEquals("remember:8", engineSide.answer);
    }
}
