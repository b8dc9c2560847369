/*
 * Each test drives the view from both sides. Host-side calls go through delegate, and engine-side
 * calls go through engine.delegate, core and client, all set up fresh by the base class before
 * every test. The test then checks what reached the content view, the engine's record or the
 * listeners. Listeners append short strings to the shared events list, so a single list comparison
 * checks which callbacks fired and in what order. Where the code under test posts work to the main
 * thread, idle() runs it before the assertions.
 */
package com.amazon.android.webkit.embedded;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.amazon.android.chromium.content_extension.SnapshotTaker;
import com.amazon.android.webkit.AmazonDownloadDelegate;
import com.amazon.android.webkit.AmazonDownloadListener;
import com.amazon.android.webkit.AmazonFindListener;
import com.amazon.android.webkit.AmazonPictureReadyListener;
import com.amazon.android.webkit.AmazonSelectPopupHandler;
import com.amazon.android.webkit.AmazonSelectPopupResult;
import com.amazon.android.webkit.AmazonValueCallback;
import com.amazon.android.webkit.AmazonWebView;
import com.amazon.android.webkit.AmazonWebViewClient;
import com.amazon.device.print.PrintContext;

import engine.ShadowWebContentsFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.chromium.content.browser.ContentViewRenderView;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 16 to 24: keyboard and focus, find, zoom and scroll, downloads, capture, web archives,
 * printing, the select popup and the rest of the view's plain calls.
 */
public class WebViewViewTest extends WebViewTestBase {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time; tests that
     * check two phases clear it in between.
     */
    private final List<String> events = new ArrayList<String>();

    @Test
    public void keyboardAndFocusFollowTheEngine() {
        // Replaces the activity's content so the web view sits above a button in a vertical
        // layout, giving a downward focus move a target.
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        Button next = new Button(activity);
        activity.setContentView(root);
        root.addView(webView, new LinearLayout.LayoutParams(100, 100));
        root.addView(next);
        // The content view must be focusable, or the requestFocus calls below would not take the
        // focus.
        contentView.setFocusable(true);
        idle();
        contentView.requestFocus();
        // A DPAD_DOWN key that the engine hands back unhandled must move focus out of the page to
        // the button below.
        engine.delegate.handleKeyboardEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(next.isFocused());
        contentView.requestFocus();
        // takeFocus(false) must report that it handled the move. The focus check waits for idle()
        // so that anything the call posted to the main thread has run.
        assertTrue(engine.delegate.takeFocus(false));
        idle();
        assertTrue(next.isFocused());

        // The client claims the search key for the host but leaves an ordinary letter key to the
        // page.
        assertTrue(client.shouldOverrideKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_SEARCH)));
        assertFalse(client.shouldOverrideKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_A)));

        assertFalse(webView.isInTouchMode());
        // Outside touch mode, a FOCUS_UP request is recorded on core as an initial DPAD_UP key, so
        // the page can start its own focus from that direction.
        delegate.requestFocus(View.FOCUS_UP, null);
        assertEquals(KeyEvent.KEYCODE_DPAD_UP, core.getInitialFocusKeyCode());
    }

    @Test
    public void keyboardResizesContentAndWrapContentFollowsPageSize() {
        // Fixed 300×400 params, so the test can check that the height comes back after the
        // keyboard hides.
        contentView.setLayoutParams(new FrameLayout.LayoutParams(300, 400));
        // When the keyboard shows, the width becomes the measured pixel width rather than a layout
        // constant.
        client.handleKeyboardChange(true);
        idle();
        assertEquals(contentView.getMeasuredWidth(), contentView.getLayoutParams().width);
        client.handleKeyboardChange(false);
        idle();
        assertEquals(400, contentView.getLayoutParams().height);

        // Once the web view's own height is WRAP_CONTENT, a reported page size of 320×900 sets the
        // content height to 900. The width is -1, which is MATCH_PARENT.
        webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        client.updateContentSize(320, 900);
        assertEquals(900, contentView.getLayoutParams().height);
        assertEquals(-1, contentView.getLayoutParams().width);
    }

    @Test
    public void findResultsReachTheListener() {
        delegate.setFindListener(new AmazonFindListener() {
            @Override
            public void onFindResultReceived(int matches, int active, boolean done) {
                events.add(matches + " " + active + " " + done);
            }
        });
        // findAll answers 0 at once; the real counts arrive only through the engine's
        // onFindResultReceived.
        assertEquals(0, delegate.findAll("needle"));
        delegate.findNext(true);
        // The engine's report of 3 matches, active match 1 and done reaches the listener
        // unchanged, exactly once. Neither findNext nor clearMatches adds an event.
        engine.delegate.onFindResultReceived(3, 1, true);
        delegate.clearMatches();
        assertEquals(List.of("3 1 true"), events);
    }

    @Test
    public void zoomScrollAndLook() {
        assertTrue(delegate.canZoomOut());
        // From the starting scale, one zoom step leaves the scale at 1.25, within 0.001.
        assertTrue(delegate.zoomIn());
        assertEquals(1.25f, delegate.getScale(), 0.001f);
        // Zooms until zoomIn returns false; this loop ends only if the zoom has an upper limit.
        while (delegate.zoomIn()) { }
        assertFalse(delegate.canZoomIn());

        delegate.scrollBy(0, 30);
        assertEquals(30, contentView.getScrollY());
        // The overscroll mode maps onto the content settings: NEVER turns overscroll off and
        // ALWAYS turns it back on.
        delegate.setOverScrollMode(View.OVER_SCROLL_NEVER);
        assertFalse(contentView.getContentSettings().getEnableOverscroll());
        delegate.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        assertTrue(contentView.getContentSettings().getEnableOverscroll());

        // A requested height of MATCH_PARENT passes through unchanged, while a WRAP_CONTENT width
        // is replaced by the content view's current width in pixels.
        delegate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, contentView.getLayoutParams().height);
        assertEquals(contentView.getWidth(), contentView.getLayoutParams().width);

        // Child 0 of the web view is the render view; child 1 is the content view that the base
        // class reads.
        ContentViewRenderView renderView = (ContentViewRenderView) webView.getChildAt(0);
        // A colour with alpha 0x80 makes the render view transparent, and full alpha 0xFF makes it
        // opaque again.
        delegate.setBackgroundColor(0x80FFFFFF);
        assertTrue(renderView.hasTransparentBackground());
        delegate.setBackgroundColor(0xFFFFFFFF);
        assertFalse(renderView.hasTransparentBackground());

        // The two scroll bar flags are kept separately, so turning the vertical one off leaves the
        // horizontal one on.
        delegate.setVerticalScrollBarEnabled(false);
        assertFalse(delegate.isVerticalScrollBarEnabled());
        assertTrue(delegate.isHorizontalScrollBarEnabled());
    }

    @Test
    public void downloadsReachListenerAndDelegate() {
        delegate.setWebViewClient(new AmazonWebViewClient() {
            @Override
            public void onPageStarted(AmazonWebView view, String url, Bitmap favicon) {
                events.add("started " + url);
            }

            @Override
            public void onPageFinished(AmazonWebView view, String url) {
                events.add("finished " + url);
            }
        });
        delegate.loadUrl("http://a/get");
        delegate.setDownloadListener(new AmazonDownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String disposition,
                    String mimetype, long length) {
                events.add("download " + url + " " + mimetype + " " + length);
            }
        });
        // The engine reaches the program through the download delegate that core holds.
        core.getDownloadDelegate().requestHttpGetDownload("http://a/f.zip", "UA", "attachment",
                "application/zip", "c=1", "http://a/", 10);
        idle();
        // The download listener and an onPageFinished for the download's URL come before the
        // started and finished events of the earlier loadUrl. This shows the load's events are
        // posted and delivered only when idle() runs.
        assertEquals(List.of("download http://a/f.zip application/zip 10",
                "finished http://a/f.zip", "started http://a/get", "finished http://a/get"),
                events);

        events.clear();
        // Once a download delegate is set, the same engine calls go to it, with cookie and
        // referer, and nothing reaches the listener or the page-finished callback.
        delegate.setDownloadDelegate(new AmazonDownloadDelegate() {
            @Override
            public void requestHttpGetDownload(String url, String userAgent, String disposition,
                    String mimetype, String cookie, String referer, long length) {
                events.add("get " + cookie + " " + referer);
            }

            @Override
            public void onHttpPostDownloadStarted() {
                events.add("post started");
            }

            @Override
            public void onHttpPostDownloadCompleted(String url, String mimetype, String path,
                    long length, boolean successful) {
                events.add("post done " + path + " " + successful);
            }
        });
        core.getDownloadDelegate().requestHttpGetDownload("http://a/f.zip", "UA", "attachment",
                "application/zip", "c=1", "http://a/", 10);
        core.getDownloadDelegate().onHttpPostDownloadStarted();
        core.getDownloadDelegate().onHttpPostDownloadCompleted("http://a/p", "text/plain",
                "/tmp/p", 3, true);
        assertEquals(List.of("get c=1 http://a/", "post started", "post done /tmp/p true"),
                events);
        // Setting the listener to null leaves core with no download delegate, even though a
        // download delegate was set.
        delegate.setDownloadListener(null);
        assertNull(core.getDownloadDelegate());
    }

    @Test
    public void capturePictureChecksArgumentsAndAnswersOnce() {
        final Bitmap[] picture = new Bitmap[1];
        AmazonPictureReadyListener listener = new AmazonPictureReadyListener() {
            @Override
            public void onPictureReady(Bitmap bitmap) {
                picture[0] = bitmap;
                events.add("ready");
            }
        };
        // The bitmap is scaled to the requested width of 200 and keeps the 800:600 shape, so its
        // height is 600 × 200 / 800 = 150.
        delegate.capturePicture(800, 600, 200, listener);
        assertEquals(200, picture[0].getWidth());
        assertEquals(150, picture[0].getHeight());

        // Each row breaks one argument of the five-argument form: a negative first value, a zero
        // third value and a zero fifth value. Each row must throw IllegalArgumentException.
        int[][] bad = {{-1, 0, 1, 1, 1}, {0, 0, 0, 1, 1}, {0, 0, 1, 1, 0}};
        for (int[] args : bad) {
            try {
                delegate.capturePicture(args[0], args[1], args[2], args[3], args[4], listener);
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            delegate.capturePicture(1, 1, 1, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }

        // Calls the snapshot taker's native-destroyed callback with its own native handle, so the
        // taker behaves as if its native side were gone.
        SnapshotTaker taker = ReflectionHelpers.getField(delegate, "m_snapshotTaker");
        ReflectionHelpers.callInstanceMethod(taker, "onNativeDestroyed",
                ReflectionHelpers.ClassParameter.from(int.class,
                        ReflectionHelpers.<Integer>getField(taker, "mNativeSnapshotTaker")));
        delegate.capturePicture(10, 10, 10, listener);
        // With no native side, the capture answers with a null bitmap. The count of 2 shows one
        // answer per accepted capture and none for the rejected calls.
        assertNull(picture[0]);
        assertEquals(2, events.size());
    }

    private String saveArchive(String name, boolean autoname) throws InterruptedException {
        // "none" marks a capture not yet answered, which keeps it apart from a null answer.
        final String[] saved = {"none"};
        delegate.saveWebArchive(name, autoname, new AmazonValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                saved[0] = value;
            }
        });
        // The answer may be posted from another thread, so the loop alternates idle() with a 10 ms
        // sleep. After 500 rounds, about five seconds, it gives up and returns "none".
        for (int i = 0; i < 500 && "none".equals(saved[0]); i++) {
            idle();
            Thread.sleep(10);
        }
        return saved[0];
    }

    @Test
    public void webArchivesAreNamedAndSaved() throws Exception {
        File dir = new File(activity.getCacheDir(), "archives");
        dir.mkdirs();
        delegate.loadUrl("http://a/docs/page.html?q=1");
        // With autoname, the file takes the URL's last path segment without its query, plus
        // ".mht". A second save into the same folder inserts "-1" before ".mht" because the first
        // file exists.
        String first = saveArchive(dir.getPath(), true);
        assertEquals(new File(dir, "page.html.mht").getPath(), first);
        assertTrue(new File(first).exists());
        assertEquals(new File(dir, "page.html-1.mht").getPath(), saveArchive(dir.getPath(), true));

        delegate.loadUrl("http://a/root.html");
        assertEquals(new File(dir, "root.html.mht").getPath(), saveArchive(dir.getPath(), true));
        delegate.loadUrl("http://a/");
        // A URL that ends in "/" has no last segment, so the name falls back to "index.mht".
        assertEquals(new File(dir, "index.mht").getPath(), saveArchive(dir.getPath(), true));
        String explicit = new File(dir, "mine.mht").getPath();
        // Without autoname, the given name is used as the whole path, and a null name answers
        // null.
        assertEquals(explicit, saveArchive(explicit, false));
        assertNull(saveArchive(null, false));
    }

    @Test
    public void printSendsPageToPrintSession() {
        // Printing starts an activity with the print action and a PDF type, whose data URI points
        // to a file that exists.
        assertTrue(delegate.print());
        Intent printing = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrintContext.ACTION_PRINT, printing.getAction());
        assertEquals("application/pdf", printing.getType());
        assertTrue(new File(printing.getData().getPath()).exists());
        assertTrue(delegate.print());
        assertEquals(PrintContext.ACTION_PRINT, shadowOf(activity).getNextStartedActivity().getAction());
        // After destroy(), print() refuses with false and starts nothing.
        delegate.destroy();
        assertFalse(delegate.print());
    }

    @Test
    public void selectPopupShowsItemsAndAnswersEngine() {
        final AmazonSelectPopupResult[] result = new AmazonSelectPopupResult[1];
        delegate.setSelectPopupHandler(new AmazonSelectPopupHandler() {
            @Override
            public void showSelectPopup(String[] items, int[] enabled, boolean multiple,
                    int[] selected, AmazonSelectPopupResult answer) {
                events.add(items.length + " " + multiple);
                result[0] = answer;
            }

            @Override
            public void hideSelectPopup() {
                events.add("hidden");
            }
        });
        // The engine asks for a single-choice popup with two items; the handler sees the item
        // count and the flag and keeps the answer object.
        core.showSelectPopup(new String[] {"a", "b"}, new int[] {1, 1}, false, new int[] {0});
        // select hands the chosen indexes back to core, and a later cancel clears them to null.
        // Neither answer calls hideSelectPopup.
        result[0].select(new int[] {1});
        assertArrayEquals(new int[] {1}, core.getSelectedPopupItems());
        result[0].cancel();
        assertNull(core.getSelectedPopupItems());
        assertEquals(List.of("2 false"), events);
    }

    @Test
    public void hitTestCertificateInterfacesTimersAndDestroy() {
        // With no page loaded, the hit test gives type 0 with an empty extra, and there is no
        // certificate.
        assertEquals(0, delegate.getHitTestResult().getType());
        assertEquals("", delegate.getHitTestResult().getExtra());
        assertNull(delegate.getCertificate());

        Object bridge = new Object();
        delegate.addJavascriptInterface(bridge, "bridge");
        assertSame(bridge, core.getJavascriptInterfaces().get("bridge"));
        delegate.removeJavascriptInterface("bridge");
        assertTrue(core.getJavascriptInterfaces().isEmpty());

        delegate.pauseTimers();
        assertTrue(core.areTimersPaused());
        delegate.resumeTimers();
        assertFalse(core.areTimersPaused());

        // The handle is read before destroying, so the engine's record can still be looked up
        // afterwards.
        int handle = ShadowWebContentsFactory.lastCreated();
        delegate.destroy();
        // The core survives the first destroy() until idle() runs. The engine's record is dropped
        // only then, and a second call is accepted without error.
        assertFalse(core.isDestroyed());
        delegate.destroy();
        idle();
        assertTrue(core.isDestroyed());
        assertNull(ShadowWebContentsFactory.get(handle));
    }
}
