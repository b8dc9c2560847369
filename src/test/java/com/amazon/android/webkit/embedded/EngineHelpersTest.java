/*
 * Checks the engine's helper code, one area per test: error-code conversion, trace files started
 * and stopped by broadcasts or a system property, launch metric log lines, the URL request
 * handler, preconnect, developer tools, history queries, resource response streams and the
 * IO-thread property maps. Each test uses WebViewTestBase's factory, activity and idle(). Results
 * are read from shadows, logs, files or private fields reached by reflection.
 */
package com.amazon.android.webkit.embedded;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;

import com.amazon.android.chromium.content_extension.ContentsIoThreadClient;
import com.amazon.android.chromium.content_extension.DevtoolsManager;
import com.amazon.android.chromium.content_extension.HistoryManager;
import com.amazon.android.chromium.content_extension.PreconnectHelper;
import com.amazon.android.chromium.content_extension.SimpleWebResourceResponse;
import com.amazon.android.chromium.content_extension.UrlRequestManager;
import com.amazon.android.webkit.AmazonUrlRequestHandler;
import com.amazon.android.webkit.AmazonWebView;
import com.amazon.android.webkit.ProxyInfo;

import engine.ShadowAnswers;
import engine.ShadowHistoryManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Jobs 36 to 44: error codes, tracing, launch metrics, the URL request handler, preconnect,
 * developer tools, history, resource responses and the IO-thread property maps.
 */
public class EngineHelpersTest extends WebViewTestBase {
    @Test
    public void errorCodesAreConverted() {
        // Each pair holds an engine error code and the value convertErrorCode must return for it;
        // -999 and 0 both expect -1, and -14 expects itself.
        int[][] pairs = {{-105, -2}, {-339, -3}, {-1, -7}, {-202, 0}, {-14, -14}, {-8, -13},
                {-118, -8}, {-999, -1}, {0, -1}};
        for (int[] pair : pairs) {
            assertEquals(pair[1], ErrorCodeConversionHelper.convertErrorCode(pair[0]));
        }
    }

    /** A web view made after the tracing singleton is dropped, so it registers anew. */
    private EmbeddedWebViewDelegate tracedWebView() {
        // Clearing sInstance means each test starts from a fresh tracing instance instead of one
        // left behind by an earlier test.
        ReflectionHelpers.setStaticField(ChromiumTracing.class, "sInstance", null);
        return factory.createWebViewDelegate(new AmazonWebView(activity), Color.WHITE, false, null);
    }

    private void broadcast(String action, String file) {
        // Each action is sent with the suffix .com.amazon.webview and the target path in the file
        // extra, and idle() lets the receiver run before the caller checks the file.
        activity.sendBroadcast(new Intent(action + ".com.amazon.webview").putExtra("file", file));
        idle();
    }

    @Test
    public void tracingFollowsBroadcastsInsideExternalStorage() throws Exception {
        tracedWebView();
        File inside = new File(Environment.getExternalStorageDirectory(), "t1.json");
        broadcast("org.chromium.action.PROFILE_START", inside.getPath());
        broadcast("org.chromium.action.PROFILE_STOP", null);
        // A path under external storage is accepted, so stopping writes the trace there.
        assertTrue(inside.exists());

        File outside = new File(activity.getCacheDir(), "t2.json");
        broadcast("org.chromium.action.PROFILE_START", outside.getPath());
        broadcast("org.chromium.action.PROFILE_STOP", null);
        // The same steps with a path in the app's cache directory must leave no file.
        assertFalse(outside.exists());
    }

    @Test
    public void pageLoadIsTracedWhenSystemPropertyNamesAFile() {
        File trace = new File(System.getProperty("java.io.tmpdir"), "awv-load.json");
        trace.delete();
        // The property is read when the web view is made and reset to empty right after, so only
        // that web view is traced.
        ShadowSystemProperties.override("com.amazon.webview.ct", trace.getPath());
        EmbeddedWebViewDelegate traced = tracedWebView();
        ShadowSystemProperties.override("com.amazon.webview.ct", "");
        traced.loadUrl("http://a/");
        // While the load is still running no trace file exists yet; stopLoading followed by idle()
        // has to produce it.
        assertFalse(trace.exists());
        traced.stopLoading();
        idle();
        assertTrue(trace.exists());
    }

    @Test
    public void launchMetricsAreLogged() {
        EmbeddedLaunchMetrics.logLaunchData("start");
        // The expected line is the stage name wrapped in the metrics format and logged under the
        // tag metrics.AWV.
        assertEquals("AWV_launch:l:stage=start;DV;1:NR",
                ShadowLog.getLogsForTag("metrics.AWV").get(0).msg);
    }

    @Test
    public void urlRequestHandlerRegisteredThroughFactory() {
        factory.setUrlRequestHandler(new AmazonUrlRequestHandler() {
            @Override
            public String getUserAgent(String url) {
                // A null user agent is allowed; only the extra headers and the proxy are checked
                // below.
                return null;
            }

            @Override
            public ProxyInfo getHttpProxy(String method, String url, Map<String, String> h) {
                return new ProxyInfo("proxy.local:80", null, false);
            }

            @Override
            public Map<String, String> getExtraHeaders() {
                return Map.of("A", "1");
            }
        });
        Map<String, String> properties = new HashMap<String, String>();
        UrlRequestManager.getInstance().onBeforeUrlRequest("http://a/", "GET", properties,
                new HashMap<String, String>());
        // Extra headers are joined as name:value followed by CRLF, so the map {A=1} becomes
        // A:1\r\n.
        assertEquals("A:1\r\n", properties.get("amazon.request.headers"));
        assertEquals("proxy.local:80", properties.get("proxy.system.location"));

        // Passing null removes the listener, after which a request adds no properties at all.
        factory.setUrlRequestHandler(null);
        properties.clear();
        UrlRequestManager.getInstance().onBeforeUrlRequest("http://a/", "GET", properties,
                new HashMap<String, String>());
        assertTrue(properties.isEmpty());
    }

    @Test
    public void preconnectSendsParallelArrays() {
        Map<String, Integer> preconnects = new LinkedHashMap<String, Integer>();
        PreconnectHelper.preconnect(preconnects);
        PreconnectHelper.preconnect(null);
        // Neither an empty map nor null reaches native code.
        assertNull(ShadowAnswers.last());
        preconnects.put("http://a/", 2);
        preconnects.put("http://b/", 1);
        PreconnectHelper.preconnect(preconnects);
        // URLs and counts go out as two parallel arrays in map order, which LinkedHashMap keeps as
        // inserted.
        assertEquals("preconnect:[http://a/, http://b/] [2, 1]", ShadowAnswers.last());
    }

    @Test
    public void developerToolsAreEnabledAndDisabled() {
        DevtoolsManager devtools = new DevtoolsManager();
        devtools.enableDeveloperToolsTcp(9222);
        devtools.enableDeveloperToolsUnix("devtools");
        devtools.disableDeveloperTools();
        // Each call reaches native code once, in call order.
        assertEquals(List.of("devtools:tcp 9222", "devtools:unix devtools", "devtools:off"),
                ShadowAnswers.all());
    }

    @Test
    public void historyItemsReachTheCallback() {
        final List<String> items = new ArrayList<String>();
        HistoryManager.HistoryQueryCallback callback = new HistoryManager.HistoryQueryCallback() {
            @Override
            public void onHistoryItem(String url, String title, int visits, long last) {
                items.add(url + " " + title + " " + visits);
            }

            @Override
            public void onCompletion(boolean success) {
                items.add("done " + success);
            }
        };
        HistoryManager history = new HistoryManager();
        history.getHistoryItems(null);
        // A query with a null callback must not create the native history peer, so its handle
        // stays 0.
        assertEquals(0, (int) ReflectionHelpers.<Integer>getField(history, "mNativeHistoryManager"));
        ShadowHistoryManager.recordVisit("http://a/", "A");
        ShadowHistoryManager.recordVisit("http://a/", "A");
        // Two recorded visits to the same URL come back as one item with visits 2, followed by
        // completion true.
        history.getHistoryItems(callback);
        history.clearHistory();
        history.destroy();
        // After clearHistory and destroy, a query still completes with true but reports no items.
        history.getHistoryItems(callback);
        assertEquals(List.of("http://a/ A 2", "done true", "done true"), items);
    }

    @Test
    public void resourceResponseReadsWholeStream() {
        byte[] big = new byte[10000];
        // A nonzero last byte makes a copy that stops early fail the array comparison.
        big[9999] = 7;
        SimpleWebResourceResponse response = new SimpleWebResourceResponse("text/plain", "UTF-8",
                new ByteArrayInputStream(big));
        assertArrayEquals(big, response.getData());
        // A null stream gives an empty array rather than null.
        assertEquals(0, new SimpleWebResourceResponse(null, null, null).getData().length);
    }

    @Test
    public void ioThreadPropertyMapsPairKeysAndValues() {
        Map map = ReflectionHelpers.callStaticMethod(ContentsIoThreadClient.class,
                "createProperties",
                ClassParameter.from(Object[].class, new Object[] {"a", "b"}),
                ClassParameter.from(Object[].class, new Object[] {"1", "2"}));
        String[] keys = ReflectionHelpers.callStaticMethod(ContentsIoThreadClient.class,
                "getPropertyKeys", ClassParameter.from(Map.class, map));
        String[] values = ReflectionHelpers.callStaticMethod(ContentsIoThreadClient.class,
                "getPropertyValues", ClassParameter.from(Map.class, map),
                ClassParameter.from(String[].class, new String[] {keys[1], keys[0], "c"}));
        // Keys are asked for in swapped order plus an absent key c, so values come back in the
        // asked order and as null for c.
        assertEquals(map.get(keys[1]), values[0]);
        assertEquals(map.get(keys[0]), values[1]);
        assertNull(values[2]);
        try {
            // Key and value arrays of different lengths must be rejected with
            // IllegalArgumentException.
            ReflectionHelpers.callStaticMethod(ContentsIoThreadClient.class, "createProperties",
                    ClassParameter.from(Object[].class, new Object[] {"a"}),
                    ClassParameter.from(Object[].class, new Object[0]));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
