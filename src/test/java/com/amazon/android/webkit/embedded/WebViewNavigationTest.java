/*
 * Tests the web view delegate's navigation. It covers creating normal, private and popup views
 * through the factory, loading URLs, data and posts, moving through history, and saving and
 * restoring it. Tests use delegate, factory, core and webView from WebViewTestBase, and core keeps
 * the last LoadUrlParams so a test can check what reached the engine. getUrl reflects a load or
 * history move right after the call, while the page-finished callback is checked only after
 * idle().
 */
package com.amazon.android.webkit.embedded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Bundle;

import com.amazon.android.chromium.content_extension.WebContentsFactory;
import com.amazon.android.webkit.AmazonWebBackForwardList;
import com.amazon.android.webkit.AmazonWebSettings;
import com.amazon.android.webkit.AmazonWebView;
import com.amazon.android.webkit.AmazonWebViewClient;

import engine.ShadowWebContentsFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.chromium.content.browser.LoadUrlParams;
import org.junit.Test;

/**
 * Jobs 4 to 7: making a web view, loading, navigating, saving and restoring its state.
 */
public class WebViewNavigationTest extends WebViewTestBase {
    @Test
    public void factoryWebViewLoadsAndGoesBack() {
        // Two loads then back leaves one entry ahead and none behind.
        delegate.loadUrl("http://example.com/a");
        delegate.loadUrl("http://example.com/b");
        delegate.goBack();
        assertEquals("http://example.com/a", delegate.getUrl());
        assertTrue(delegate.canGoForward());
        assertFalse(delegate.canGoBack());
    }

    @Test
    public void makesPrivateAndPopupWebViewsWithDefaultSettings() {
        AmazonWebSettings settings = webView.getSettings();
        // webView and delegate hand out the same settings object.
        assertSame(delegate.getSettings(), settings);
        assertTrue(settings.getDatabaseEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertFalse(settings.getDisplayZoomControls());
        assertFalse(delegate.isPrivateBrowsingEnabled());

        // The third argument is the private flag and the fourth the popup options. A private
        // view's settings do not save form data.
        EmbeddedWebViewDelegate incognito = factory.createWebViewDelegate(
                new AmazonWebView(activity), Color.BLACK, true, null);
        assertTrue(incognito.isPrivateBrowsingEnabled());
        assertFalse(incognito.getSettings().getSaveFormData());

        int popupContents = WebContentsFactory.createWebContents(false);
        Bundle options = new Bundle();
        // Existing contents passed under the "webContents" key are taken over by the new delegate,
        // so their delegate becomes non-null.
        options.putInt("webContents", popupContents);
        factory.createWebViewDelegate(new AmazonWebView(activity), Color.WHITE, false, options);
        assertNotNull(ShadowWebContentsFactory.get(popupContents).delegate);
    }

    @Test
    public void loadsUrlsDataAndPosts() {
        delegate.loadUrl("example.com", Collections.singletonMap("X-Test", "1"));
        LoadUrlParams params = core.getLastLoadUrlParams();
        assertEquals("http://example.com", params.getUrl());
        assertEquals("1", params.getExtraHeaders().get("X-Test"));
        // The mask checks only that the load carries the 0x8000000 bit of the transition type.
        assertEquals(0x8000000, params.getTransitionType() & 0x8000000);

        delegate.loadUrl("www.example.com:8080");
        assertEquals("http://www.example.com:8080", delegate.getUrl());
        // about: URLs are kept as they are, not prefixed.
        delegate.loadUrl("about:blank");
        assertEquals("about:blank", delegate.getUrl());

        // loadData builds a data: URL from the MIME type, the ";base64" marker and the data.
        delegate.loadData("PHA+", "text/html", "base64");
        assertEquals("data:text/html;base64,PHA+", delegate.getUrl());
        // A base URL in the data scheme, matched here despite upper case, yields a data: URL with
        // no charset.
        delegate.loadDataWithBaseURL("DATA:x", "<p>", "text/html", "utf-8", "http://h/");
        assertEquals("data:text/html,<p>", delegate.getUrl());
        // With an http base and a null history URL, the shown URL is about:blank while the
        // original URL is the data: URL with the charset.
        delegate.loadDataWithBaseURL("http://base/", "<p>", "text/html", "utf-8", null);
        assertEquals("about:blank", delegate.getUrl());
        assertEquals("data:text/html;charset=utf-8,<p>", delegate.getOriginalUrl());

        byte[] body = {1, 2};
        delegate.postUrl("http://example.com/form", body);
        // The post body must reach the params as the same array.
        assertSame(body, core.getLastLoadUrlParams().getPostData());
    }

    @Test
    public void stopLoadingReportsPageFinished() {
        final List<String> finished = new ArrayList<String>();
        delegate.setWebViewClient(new AmazonWebViewClient() {
            @Override
            public void onPageFinished(AmazonWebView view, String url) {
                finished.add(url);
            }
        });
        // stopLoading must report onPageFinished for the URL being loaded, checked after idle().
        delegate.loadUrl("http://example.com/");
        delegate.stopLoading();
        idle();
        assertEquals(Collections.singletonList("http://example.com/"), finished);
    }

    @Test
    public void navigatesByOffsetAndClearsHistory() {
        // A fresh delegate has no URL.
        assertNull(delegate.getUrl());
        delegate.loadUrl("http://a/");
        delegate.loadUrl("http://b/");
        delegate.loadUrl("http://c/");
        // From index 2, offset -2 reaches the first entry and -3 would go before it.
        assertTrue(delegate.canGoBackOrForward(-2));
        assertFalse(delegate.canGoBackOrForward(-3));
        delegate.goBackOrForward(-2);
        assertEquals("http://a/", delegate.getUrl());
        delegate.goForward();
        assertEquals("http://b/", delegate.getUrl());
        assertNull(delegate.getTitle());

        // Loading d while on b drops c, leaving a, b, d with d current at index 2.
        delegate.loadUrl("http://d/");
        AmazonWebBackForwardList list = delegate.copyBackForwardList();
        assertEquals(3, list.getSize());
        assertEquals(2, list.getCurrentIndex());
        assertEquals("http://d/", list.getCurrentItem().getUrl());
        // An index past the end gives null rather than an exception.
        assertNull(list.getItemAtIndex(3));

        delegate.clearHistory();
        // clearHistory keeps only the current entry.
        assertEquals(1, delegate.copyBackForwardList().getSize());
        assertFalse(delegate.canGoBack());
    }

    @Test
    public void restoresSavedStateOnlyIntoEmptyHistory() {
        delegate.loadUrl("http://a/");
        delegate.loadUrl("http://b/");
        delegate.goBack();
        Bundle state = new Bundle();
        // Saved while on a, with b ahead of it.
        delegate.saveState(state);

        EmbeddedWebViewDelegate restored = factory.createWebViewDelegate(
                new AmazonWebView(activity), Color.WHITE, false, null);
        // Restoring into a fresh delegate rebuilds both entries at the saved index and returns the
        // list.
        AmazonWebBackForwardList list = restored.restoreState(state);
        assertEquals(2, list.getSize());
        assertEquals("http://a/", restored.getUrl());
        assertTrue(restored.canGoForward());

        // A second restore returns null because history is no longer empty. An empty bundle or
        // null also gives null.
        assertNull(restored.restoreState(state));
        assertNull(restored.restoreState(new Bundle()));
        assertNull(restored.restoreState(null));
    }
}
