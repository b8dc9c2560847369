package com.amazon.android.webkit.embedded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Jobs 4 to 7: making a web view, loading, navigating, saving and restoring its state.
 */
public class WebViewNavigationTest extends WebViewTestBase {
    @Test
    public void factoryWebViewLoadsAndGoesBack() {
        delegate.loadUrl("http://example.com/a");
        delegate.loadUrl("http://example.com/b");
        delegate.goBack();
        assertEquals("http://example.com/a", delegate.getUrl());
        assertTrue(delegate.canGoForward());
        assertFalse(delegate.canGoBack());
    }
}
