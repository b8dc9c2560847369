package com.amazon.android.webkit.embedded;

import android.app.Activity;
import android.graphics.Color;

import com.amazon.android.webkit.AmazonWebView;

import engine.Engine;
import engine.ShadowWebContentsFactory;

import org.chromium.content.browser.ContentView;
import org.chromium.content.browser.ContentViewCore;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Makes a web view as a host does, through EmbeddedWebKitFactory, and finds what the program
 * registered with the engine, so that a test can act as the engine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WebViewTestBase {
    protected Activity activity;
    protected EmbeddedWebKitFactory factory;
    protected AmazonWebView webView;
    protected EmbeddedWebViewDelegate delegate;
    /** The engine's record of the view's web contents. */
    protected ShadowWebContentsFactory.Contents engine;
    protected ContentView contentView;
    protected ContentViewCore core;
    protected EmbeddedContentViewDelegate client;

    @Before
    public void makeWebView() {
        Engine.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        factory = new EmbeddedWebKitFactory();
        factory.initialize();
        webView = new AmazonWebView(activity);
        activity.setContentView(webView);
        delegate = factory.createWebViewDelegate(webView, Color.WHITE, false, null);
        engine = ShadowWebContentsFactory.get(ShadowWebContentsFactory.lastCreated());
        contentView = (ContentView) webView.getChildAt(1);
        core = contentView.getContentViewCore();
        client = (EmbeddedContentViewDelegate) core.getContentViewClient();
    }

    /** Runs what was posted to the main thread. */
    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
