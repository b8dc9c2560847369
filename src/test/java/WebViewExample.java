/*
 * Runs a host's start-up end to end under Robolectric. A boot broadcast makes the app's receiver
 * ask for its warm-up service, which is resolved through the package manager and started. An
 * activity then builds a web view through the factory, loads two pages, goes back and prints the
 * resulting state. Nothing is asserted; the output is for reading.
 */
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;

import com.amazon.android.webkit.AmazonWebView;
import com.amazon.android.webkit.embedded.EmbeddedWebKitFactory;
import com.amazon.android.webkit.embedded.EmbeddedWebViewDelegate;
import com.amazon.webview.BootCompletedReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The example: does a host's part and prints what the web view reports.
 * Run with: mvn -q test -Dtest=WebViewExample
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewExample {
    @Test
    public void run() throws Exception {
        // The device boots: the app's receiver asks for its warm-up service, which is started.
        final Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous context below hand the requested intent back out.
        final Intent[] asked = new Intent[1];
        new BootCompletedReceiver().onReceive(new ContextWrapper(app) {
            // startService is overridden to record the intent and start nothing, so the test
            // starts the service itself below.
            @Override
            public ComponentName startService(Intent service) {
                asked[0] = service;
                return null;
            }
        }, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Setting the package makes the intent explicit to this app, so resolveService finds the
        // app's own service class.
        String serviceName = app.getPackageManager().resolveService(
                asked[0].setPackage(app.getPackageName()), 0).serviceInfo.name;
        Robolectric.buildService(Class.forName(serviceName).asSubclass(Service.class), asked[0])
                .create().startCommand(0, 1);

        // A host activity makes a web view, loads two pages and goes back.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EmbeddedWebKitFactory factory = new EmbeddedWebKitFactory();
        // Loads the native library before any web view delegate is made.
        factory.initialize();
        AmazonWebView webView = new AmazonWebView(activity);
        activity.setContentView(webView);
        EmbeddedWebViewDelegate delegate =
                factory.createWebViewDelegate(webView, Color.WHITE, false, null);
        // The first URL has no scheme, so the printed url after going back shows how the delegate
        // handles a bare host name.
        delegate.loadUrl("example.com/first.html");
        delegate.loadUrl("http://example.com/second.html");
        delegate.goBack();

        System.out.println("service started: " + serviceName);
        System.out.println("url: " + delegate.getUrl());
        System.out.println("title: " + delegate.getTitle());
        System.out.println("can go forward: " + delegate.canGoForward());
        System.out.println("history size: " + delegate.copyBackForwardList().getSize());
    }
}
