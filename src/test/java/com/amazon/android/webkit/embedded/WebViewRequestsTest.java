/*
 * Tests the web view client hooks fed by the engine's navigation delegate, IO-thread client and
 * web contents observer. These cover page events, error conversion, back/forward notices,
 * interception of content:, file: and client responses, per-request properties and an out-of-band
 * request to a local HTTP server. setClients installs one client before each test. It logs into
 * events and returns clientResponse from shouldInterceptRequest, so a test changes the intercepted
 * answer by setting that field. Engine-side objects come from the engine shadow and from core's
 * first observer.
 */
package com.amazon.android.webkit.embedded;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebSettings;

import com.amazon.android.chromium.content_extension.ContentsIoThreadClient;
import com.amazon.android.chromium.content_extension.FastInterceptNavigationDelegate;
import com.amazon.android.chromium.content_extension.SimpleWebResourceResponse;
import com.amazon.android.webkit.AmazonUrlRequest;
import com.amazon.android.webkit.AmazonUrlRequestHandler;
import com.amazon.android.webkit.AmazonWebBackForwardListClient;
import com.amazon.android.webkit.AmazonWebHistoryItem;
import com.amazon.android.webkit.AmazonWebKitFactory;
import com.amazon.android.webkit.AmazonWebResourceResponse;
import com.amazon.android.webkit.AmazonWebView;
import com.amazon.android.webkit.AmazonWebViewClient;
import com.amazon.android.webkit.ProxyInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.chromium.content.browser.WebContentsObserverAndroid;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 8 to 11: page events, request interception, request hooks and out-of-band requests.
 */
public class WebViewRequestsTest extends WebViewTestBase {
    /**
     * Log written by the client from setClients, compared as exact lists.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * Returned by the client's shouldInterceptRequest. While null, the client intercepts nothing.
     */
    private AmazonWebResourceResponse clientResponse;

    @Before
    public void setClients() {
        delegate.setWebViewClient(new AmazonWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(AmazonWebView view, String url) {
                // Only app: URLs are overridden, which the engine sees as the navigation being
                // ignored.
                return url.startsWith("app:");
            }

            @Override
            public void onPageStarted(AmazonWebView view, String url, Bitmap favicon) {
                events.add("started " + url);
            }

            @Override
            public void onPageFinished(AmazonWebView view, String url) {
                events.add("finished " + url);
            }

            @Override
            public void onLoadResource(AmazonWebView view, String url) {
                events.add("resource " + url);
            }

            @Override
            public void onReceivedError(AmazonWebView view, int errorCode, String description,
                    String failingUrl) {
                events.add("error " + errorCode + " " + failingUrl);
            }

            @Override
            public void onReceivedLoginRequest(AmazonWebView view, String realm, String account,
                    String args) {
                events.add("login " + realm + " " + account + " " + args);
            }

            @Override
            public void onFormResubmission(AmazonWebView view, Message dontResend,
                    Message resend) {
                // Always resends, which the repost test sees as one reload of core.
                resend.sendToTarget();
            }

            @Override
            public AmazonWebResourceResponse shouldInterceptRequest(AmazonWebView view,
                    String url) {
                return clientResponse;
            }

            @Override
            public void onBeforeUrlRequest(AmazonUrlRequest request) {
                // The request-hooks test expects this user agent to win over the handler's, and
                // both headers to appear in the joined header property.
                request.setUserAgent("Agent/1");
                request.getExtraHeaders().put("X-Client", "yes");
            }

            @Override
            public void onCompletedUrlRequest(AmazonUrlRequest request) {
                events.add("completed " + request.getUrl());
            }
        });
    }

    private FastInterceptNavigationDelegate navigation() {
        // The shadow keeps the navigation delegate as a general type; the cast assumes the fast
        // variant.
        return (FastInterceptNavigationDelegate) engine.interceptDelegate;
    }

    private WebContentsObserverAndroid observer() {
        // The first observer registered on core, which the tests drive as the delegate's.
        return core.getObservers().get(0);
    }

    private static String read(SimpleWebResourceResponse response) {
        return new String(response.getData(), StandardCharsets.UTF_8);
    }

    @Test
    public void pageEventsReachTheClient() {
        assertTrue(navigation().shouldIgnoreNavigation("app:home", false, true, 0));
        assertFalse(navigation().shouldIgnoreNavigation("http://a/", false, true, 0));
        navigation().reportNavigation("http://a/");
        engine.ioThreadClient.shouldInterceptRequest("http://a/style.css");
        engine.ioThreadClient.newLoginRequest("realm", "account", "args");
        idle();
        observer().didFinishLoad(1, "http://a/", true);
        // Only the main-frame finish is reported; the subframe finish (false) is dropped.
        observer().didFinishLoad(2, "http://a/frame", false);
        assertEquals(List.of("started http://a/", "resource http://a/style.css",
                "login realm account args", "finished http://a/"), events);

        // The client's resend must reload core once, observed after idle().
        engine.delegate.showRepostFormWarningDialog(core);
        idle();
        assertEquals(1, core.getReloadCount());
    }

    @Test
    public void loadErrorsAreConvertedAndFiltered() {
        // Engine error -105 reaches the client as -2. The -3 "aborted" error and errors outside
        // the main frame are not reported.
        observer().didFailLoad(false, true, -105, "name not resolved", "http://x/");
        observer().didFailLoad(false, true, -3, "aborted", "http://y/");
        observer().didFailLoad(false, false, -105, "frame", "http://z/");
        assertEquals(List.of("error -2 http://x/"), events);
    }

    @Test
    public void backForwardListClientHearsNewItemsAndIndexChanges() {
        final List<String> heard = new ArrayList<String>();
        delegate.setWebBackForwardListClient(new AmazonWebBackForwardListClient() {
            @Override
            public void onIndexChanged(AmazonWebHistoryItem item, int index) {
                heard.add("index " + index + " " + item.getUrl());
            }

            @Override
            public void onNewHistoryItem(AmazonWebHistoryItem item) {
                heard.add("new " + item.getUrl());
            }
        });
        delegate.loadUrl("http://a/");
        // Only the first finished load adds a new item. Going back and finishing a/ again reports
        // index 0, and b, which never finishes, is not heard.
        observer().didFinishLoad(1, "http://a/", true);
        delegate.loadUrl("http://b/");
        delegate.goBack();
        observer().didFinishLoad(2, "http://a/", true);
        assertEquals(List.of("new http://a/", "index 0 http://a/"), heard);
    }

    @Test
    public void interceptsAssetsContentAndFiles() throws Exception {
        ContentsIoThreadClient io = engine.ioThreadClient;
        Uri content = Uri.parse("content://docs/1");
        shadowOf(activity.getContentResolver()).registerInputStream(content,
                new ByteArrayInputStream("doc".getBytes(StandardCharsets.UTF_8)));
        assertEquals("doc", read(io.shouldInterceptRequest("content://docs/1?x=1")));
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://docs/2"), () -> { throw new SecurityException("not exported"); });
        // A SecurityException from the provider yields null rather than an exception.
        assertNull(io.shouldInterceptRequest("content://docs/2"));

        // A file outside the app's data directory gets an HTML page containing the 404 string
        // instead of its bytes.
        SimpleWebResourceResponse denied = io.shouldInterceptRequest("file:///etc/passwd");
        assertEquals("text/html", denied.getMimeType());
        assertTrue(read(denied).contains(activity.getString(org.chromium.content.R.string.error_404)));

        File allowed = new File(activity.getApplicationInfo().dataDir, "page.html");
        allowed.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(allowed)) {
            out.write(1);
        }
        String fileUrl = "file://" + allowed.getAbsolutePath();
        // A file inside the data directory gives null, until the client supplies its own response,
        // which then takes precedence.
        assertNull(io.shouldInterceptRequest(fileUrl));
        clientResponse = new AmazonWebResourceResponse("text/plain", "UTF-8",
                new ByteArrayInputStream("mine".getBytes(StandardCharsets.UTF_8)));
        assertEquals("mine", read(io.shouldInterceptRequest(fileUrl)));

        // With file access off, even that file gets the HTML error page.
        delegate.getSettings().setAllowFileAccess(false);
        assertEquals("text/html", io.shouldInterceptRequest(fileUrl).getMimeType());
    }

    @Test
    public void requestHooksFillPropertiesFromHandlerClientAndSettings() {
        factory.setUrlRequestHandler(new AmazonUrlRequestHandler() {
            @Override
            public String getUserAgent(String url) {
                return "Handler/1";
            }

            @Override
            public ProxyInfo getHttpProxy(String method, String url, Map<String, String> headers) {
                return new ProxyInfo("proxy:3128", "token", true);
            }

            @Override
            public Map<String, String> getExtraHeaders() {
                // A null extra-header map from the handler must be tolerated.
                return null;
            }
        });
        Map<String, String> properties = new HashMap<String, String>();
        Map<String, String> headers = new HashMap<String, String>();
        engine.ioThreadClient.onBeforeUrlRequest("http://a/", "GET", properties, headers,
                true, false);
        // The proxy location and token land in properties under the proxy keys.
        assertEquals("proxy:3128", properties.get("proxy.silk.location"));
        assertEquals("token", properties.get("proxy.silk.auth_token"));
        // Headers are joined as name:value pairs separated by CRLF, X-Client first here, and the
        // client's "Agent/1" replaces "Handler/1".
        assertEquals("X-Client:yes\r\nUser-Agent:Agent/1",
                properties.get("amazon.request.headers"));

        engine.ioThreadClient.onCompletedUrlRequest("http://a/", "GET", properties, true, false);
        assertEquals(List.of("completed http://a/"), events);

        // Network loads start blocked. Granting INTERNET and clearing the setting unblocks them,
        // and the cache mode passes through.
        assertTrue(engine.ioThreadClient.getBlockNetworkLoads());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        delegate.getSettings().setBlockNetworkLoads(false);
        delegate.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        assertFalse(engine.ioThreadClient.getBlockNetworkLoads());
        assertEquals(WebSettings.LOAD_CACHE_ONLY, engine.ioThreadClient.getCacheMode());
    }

    @Test
    public void outOfBandRequestIsSentAndAnswered() throws Exception {
        // Port 0 picks a free port. /echo answers with method, X-Test header and body, and adds
        // header X-Answer: 42.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            byte[] body = (exchange.getRequestMethod() + " "
                    + exchange.getRequestHeaders().getFirst("X-Test") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Answer", "42");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Headers, body and success flag from the listener. The asserts after the call assume it
        // ran before fireOutOfBandUrlRequest returned.
        final Object[] answer = new Object[3];
        try {
            factory.getRequestManager().fireOutOfBandUrlRequest(
                    new AmazonWebKitFactory.OutOfBandResponseListener() {
                        @Override
                        public void receiveOutOfBandResponse(String headers, byte[] body,
                                boolean success) {
                            answer[0] = headers;
                            answer[1] = body;
                            answer[2] = success;
                        }
                    }, "POST", "http://127.0.0.1:" + server.getAddress().getPort() + "/echo",
                    Collections.singletonMap("X-Test", "t"), "hi".getBytes(StandardCharsets.UTF_8));
        } finally {
            // The server is stopped even if the request throws.
            server.stop(0);
        }
        assertTrue((Boolean) answer[2]);
        // The header name is checked in the form "X-answer", the casing in which it comes back.
        assertTrue(((String) answer[0]).contains("X-answer: 42"));
        assertArrayEquals("POST t hi".getBytes(StandardCharsets.UTF_8), (byte[]) answer[1]);
    }
}
