/*
 * Exercises a web view's settings and each service that EmbeddedWebKitFactory hands out: cookies,
 * cache and app cache, geolocation permissions, web storage, the web view and icon databases,
 * media devices, capabilities and the update handler. Each test seeds the engine shadows first.
 * Asynchronous answers are gathered through record() into one shared list and compared after
 * idle(). The app-cache test serves its manifest and files from a local HTTP server.
 */
package com.amazon.android.webkit.embedded;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.webkit.WebSettings;

import com.amazon.android.webkit.AmazonCacheManager;
import com.amazon.android.webkit.AmazonMediaDevice;
import com.amazon.android.webkit.AmazonOnMediaDeviceUpdateListener;
import com.amazon.android.webkit.AmazonSavePasswordCallback;
import com.amazon.android.webkit.AmazonValueCallback;
import com.amazon.android.webkit.AmazonWebChromeClient;
import com.amazon.android.webkit.AmazonWebKitUpdateReadyListener;
import com.amazon.android.webkit.AmazonWebSettings;
import com.amazon.android.webkit.AmazonWebStorage;
import com.amazon.android.webkit.AmazonWebView;
import com.sun.net.httpserver.HttpServer;

import engine.ShadowHostContentSettings;
import engine.ShadowMediaDevicesSettingHandler;
import engine.ShadowPasswordManagerDelegate;
import engine.ShadowWebContentsFactory;
import engine.ShadowWebStorageDelegate;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Jobs 27 to 35: settings and the services a host gets from EmbeddedWebKitFactory.
 */
public class ServicesTest extends WebViewTestBase {
    /**
     * Holds values in the order the callbacks deliver them and is shared by every record()
     * callback in a test, so one assertion checks both the answers and their order.
     */
    private final List<Object> answers = new ArrayList<Object>();

    /**
     * Each call returns a new callback that appends to answers; the type parameter only fixes what
     * the service may pass.
     */
    private <T> AmazonValueCallback<T> record() {
        return new AmazonValueCallback<T>() {
            @Override
            public void onReceiveValue(T value) {
                answers.add(value);
            }
        };
    }

    @Test
    public void settingsPassThroughAndApplyTheirRules() {
        AmazonWebSettings settings = delegate.getSettings();
        settings.setJavaScriptEnabled(true);
        assertTrue(settings.getJavaScriptEnabled());
        settings.setPluginState(AmazonWebSettings.PluginState.ON_DEMAND);
        assertEquals(AmazonWebSettings.PluginState.ON_DEMAND, settings.getPluginState());
        settings.setLayoutAlgorithm(AmazonWebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        assertEquals(AmazonWebSettings.LayoutAlgorithm.SINGLE_COLUMN,
                settings.getLayoutAlgorithm());
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        settings.setGeolocationEnabled(false);
        // The geolocation setting is checked at the web contents delegate, whose
        // isGeolocationEnabled is what native code calls.
        assertFalse(engine.delegate.isGeolocationEnabled());
        settings.setSaveFormData(false);
        assertFalse(settings.getSaveFormData());
        settings.setSaveFormData(true);
        assertTrue(settings.getSaveFormData());
        // CLOSE is the default zoom density when none has been set.
        assertEquals(AmazonWebSettings.ZoomDensity.CLOSE,
                ((EmbeddedWebSettings) settings).getDefaultZoom());

        // Once network loads are blocked they cannot be unblocked: the second call must throw
        // SecurityException and the setting stays true.
        settings.setBlockNetworkLoads(true);
        try {
            settings.setBlockNetworkLoads(false);
            fail();
        } catch (SecurityException expected) {
        }
        assertTrue(settings.getBlockNetworkLoads());
    }

    @Test
    public void textSizeFollowsZoomBuckets() {
        AmazonWebSettings settings = delegate.getSettings();
        // Zooms pair with sizes by index: 50 gives SMALLEST, 51 and 75 give SMALLER, 100 NORMAL,
        // 150 LARGER and 151 LARGEST, so 50 and 150 are the edges of their buckets.
        int[] zooms = {50, 51, 75, 100, 150, 151};
        AmazonWebSettings.TextSize[] sizes = {AmazonWebSettings.TextSize.SMALLEST,
                AmazonWebSettings.TextSize.SMALLER, AmazonWebSettings.TextSize.SMALLER,
                AmazonWebSettings.TextSize.NORMAL, AmazonWebSettings.TextSize.LARGER,
                AmazonWebSettings.TextSize.LARGEST};
        for (int i = 0; i < zooms.length; i++) {
            settings.setTextZoom(zooms[i]);
            assertEquals(sizes[i], settings.getTextSize());
        }
        settings.setTextZoom(90);
        // Setting NORMAL while the zoom is 90 must leave the zoom at 90, while SMALLER and LARGEST
        // then set 75 and 200.
        settings.setTextSize(AmazonWebSettings.TextSize.NORMAL);
        assertEquals(90, settings.getTextZoom());
        settings.setTextSize(AmazonWebSettings.TextSize.SMALLER);
        assertEquals(75, settings.getTextZoom());
        settings.setTextSize(AmazonWebSettings.TextSize.LARGEST);
        assertEquals(200, settings.getTextZoom());
    }

    @Test
    public void cookiesAreKeptAndSynced() {
        EmbeddedCookieManager cookies = factory.getCookieManager();
        assertFalse(cookies.hasCookies());
        // With no cookies stored, getCookie returns null.
        assertNull(cookies.getCookie("http://a.com/"));
        cookies.setCookie("http://a.com/", "session=1");
        cookies.setCookie("http://a.com/x", "kept=2; Max-Age=3600");
        cookies.setCookie("http://b.com/", "other=3");
        // Both a.com cookies match a deeper path on that host while the b.com one does not, and
        // Max-Age is not part of the returned value.
        assertEquals("session=1; kept=2", cookies.getCookie("http://a.com/page"));
        factory.getCookieSyncManager().sync();
        cookies.removeSessionCookie();
        // removeSessionCookie drops session=1, which has no Max-Age, and keeps kept=2.
        assertEquals("kept=2", cookies.getCookie("http://a.com/"));
        cookies.setAcceptCookie(false);
        assertFalse(cookies.acceptCookie());
        cookies.removeAllCookie();
        assertFalse(cookies.hasCookies());
    }

    @Test
    public void cacheClearsAndAppCacheUpdatesAreFetched() throws Exception {
        // A one-element array lets the manifest change to v2 while the server keeps serving from
        // it.
        final String[] manifest = {"CACHE MANIFEST\n# v1\nCACHE:\na.js\n\nNETWORK:\nb.js\n"};
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = (path.equals("/app/m.appcache") ? manifest[0] : "abc")
                    .getBytes(StandardCharsets.UTF_8);
            // b.js, listed under NETWORK, answers 404; every other path answers 200 with the body
            // abc.
            exchange.sendResponseHeaders(path.equals("/app/b.js") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/";
        final List<String> heard = new ArrayList<String>();
        AmazonCacheManager.UpdateAppCacheCallback callback =
                new AmazonCacheManager.UpdateAppCacheCallback() {
            @Override
            public void onCompleted(AmazonCacheManager.AppCacheStatus status, String[] resources,
                    long totalDiskSpaceUsed) {
                heard.add(status + " " + resources.length + " " + totalDiskSpaceUsed);
            }

            @Override
            public void onProgress(String url, int numTotal, int numComplete) {
                // Progress names each resource relative to base, so the expected entries read as
                // a.js 1/1.
                heard.add(url.substring(base.length()) + " " + numComplete + "/" + numTotal);
            }

            @Override
            public void onError(String message) {
                heard.add("error");
            }
        };
        EmbeddedCacheManager cache = factory.getCacheManager();
        // Clearing first leaves nothing cached, and the first update is expected to report CACHED.
        cache.clearCache(activity, true);
        cache.updateAppCache(base, base + "m.appcache", callback);
        // The unchanged manifest must give NO_UPDATE; each fetch counts one resource, a.js of 3
        // bytes, since b.js sits under NETWORK.
        cache.updateAppCache(base, base + "m.appcache", callback);
        manifest[0] = manifest[0].replace("v1", "v2");
        // Changing v1 to v2 makes the manifest differ, so the next update must report UPDATED.
        cache.updateAppCache(base, base + "m.appcache", callback);
        server.stop(0);
        // With the server stopped, the update must call onError instead of onCompleted.
        cache.updateAppCache(base, base + "m.appcache", callback);
        assertEquals(List.of("a.js 1/1", "CACHED 1 3", "a.js 1/1", "NO_UPDATE 1 3", "a.js 1/1",
                "UPDATED 1 3", "error"), heard);
    }

    @Test
    public void geolocationPermissionsAreKeptPerOrigin() {
        EmbeddedGeolocationPermissions permissions = factory.getGeolocationPermissions();
        // The seeded entries * and the empty string are host content settings that are not
        // origins, and the expected getOrigins results leave them out.
        ShadowHostContentSettings.put("*", true);
        ShadowHostContentSettings.put("", true);
        permissions.allow("http://a.com");
        permissions.allow("https://b.com:8443");
        permissions.getAllowed("http://a.com", this.<Boolean>record());
        permissions.clear("http://a.com");
        permissions.getAllowed("http://a.com", this.<Boolean>record());
        permissions.getOrigins(this.<Set<String>>record());
        permissions.clearAll();
        permissions.getOrigins(this.<Set<String>>record());
        // The four answers arrive only after idle(), in request order: allowed, cleared, the
        // remaining origin, then none.
        idle();
        assertEquals(List.of(true, false, Set.of("https://b.com:8443"), Set.of()), answers);
        try {
            // A string with no scheme and with a path is not an origin and must throw
            // IllegalArgumentException.
            permissions.allow("a.com/page");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void webStorageListsMeasuresAndDeletesOrigins() {
        EmbeddedWebStorage storage = factory.getWebStorage();
        ShadowWebStorageDelegate.putOrigin("http://a.com", 10, 100);
        ShadowWebStorageDelegate.putOrigin("http://b.com", 20, 100);
        storage.getUsageForOrigin("http://b.com", this.<Long>record());
        storage.deleteOrigin("http://b.com");
        storage.getOrigins(this.<Map>record());
        // Usage is read before the delete, so b.com still reports 20.
        assertEquals(20L, answers.get(0));
        Map origins = (Map) answers.get(1);
        assertEquals(Set.of("http://a.com"), origins.keySet());
        // Only a.com remains after deleting b.com, with its usage of 10.
        assertEquals(10, ((AmazonWebStorage.Origin) origins.get("http://a.com")).getUsage());
        // Setting a quota is not supported and is only logged, as Unsupported method, under the
        // class name.
        storage.setQuotaForOrigin("http://a.com", 5);
        assertEquals("Unsupported method",
                ShadowLog.getLogsForTag(EmbeddedWebStorage.class.getName()).get(0).msg);
    }

    @Test
    public void webViewDatabaseKeepsPasswordsAndHttpAuthCredentials() {
        EmbeddedWebViewDatabase database = factory.getWebViewDatabase();
        assertFalse(database.hasHttpAuthUsernamePassword());
        delegate.setHttpAuthUsernamePassword("host", "realm", "user", "");
        // An empty password is expected back as null next to the user name, and another realm on
        // the same host has no entry.
        assertArrayEquals(new String[] {"user", null},
                delegate.getHttpAuthUsernamePassword("host", "realm"));
        assertNull(delegate.getHttpAuthUsernamePassword("host", "other"));
        assertTrue(database.hasHttpAuthUsernamePassword());
        database.clearHttpAuthUsernamePassword();
        assertFalse(database.hasHttpAuthUsernamePassword());
        assertFalse(database.hasFormData());

        delegate.setWebChromeClient(new AmazonWebChromeClient() {
            @Override
            public void onSavePassword(AmazonWebView view, AmazonSavePasswordCallback callback) {
                // The chrome client accepts at once, so the dialog raised for the last web
                // contents saves the password.
                callback.remember();
            }
        });
        assertFalse(database.hasUsernamePassword());
        // showSavePasswordDialog is called here as native code would call it, with form id 3.
        ShadowPasswordManagerDelegate.forWebContents(ShadowWebContentsFactory.lastCreated())
                .showSavePasswordDialog(3);
        assertTrue(database.hasUsernamePassword());
        database.clearUsernamePassword();
        assertFalse(database.hasUsernamePassword());
    }

    @Test
    public void webIconDatabaseIsUnsupported() {
        factory.getWebIconDatabase().open("/icons");
        // Without the throw switch, an unsupported method only logs.
        assertEquals("Unsupported method",
                ShadowLog.getLogsForTag(EmbeddedWebIconDatabase.class.getName()).get(0).msg);
    }

    /**
     * Runs in a sandbox of its own, where the unsupported-method switch is read for the first time.
     */
    @Test(expected = UnsupportedOperationException.class)
    @Config(instrumentedPackages = "com.amazon.android.webkit.embedded")
    public void webIconDatabaseThrowsWhenAskedTo() {
        // The switch has to be set before the first unsupported call reads it, so open then throws
        // UnsupportedOperationException.
        ShadowSystemProperties.override("iron_throw_unsupported", "true");
        factory.getWebIconDatabase().open("/icons");
    }

    @Test
    public void mediaDevicesAreEnumeratedAndDefaultIsSet() {
        EmbeddedMediaDeviceSettings media = factory.getMediaDeviceSettings();
        media.setOnMediaDeviceUpdateListener(new AmazonOnMediaDeviceUpdateListener() {
            @Override
            public void onUpdateMediaDevices(List<AmazonMediaDevice> devices) {
                answers.add(devices.size());
                for (AmazonMediaDevice device : devices) {
                    answers.add(device.getDeviceID() + " " + device.getDeviceType());
                }
            }
        });
        ShadowMediaDevicesSettingHandler.attach("Camera", "cam-1", 1);
        ShadowMediaDevicesSettingHandler.attach("Mic", "mic-1", 0);
        media.startEnumerationOfMediaDevices();
        // cam-1 matches an attached device and expects true; mic-9 matches none and expects false.
        media.setDefaultMediaDevice(new AmazonMediaDevice("Camera", "cam-1", 1),
                this.<Boolean>record());
        media.setDefaultMediaDevice(new AmazonMediaDevice("Mic", "mic-9", 0),
                this.<Boolean>record());
        idle();
        // Enumeration reports the device count, then each device's id and type in attach order,
        // ahead of the two default results.
        assertEquals(List.of(2, "cam-1 1", "mic-1 0", true, false), answers);
    }

    @Test
    public void capabilitiesAndUpdateHandler() {
        assertTrue(factory.getCapabilities().isPrintingSupported());
        assertFalse(factory.getCapabilities().isPrerenderSupported());
        assertFalse(factory.getUpdateHandler().isUpdateRequired(activity));
        factory.getUpdateHandler().setReadyListener(new AmazonWebKitUpdateReadyListener() {
            @Override
            public void onSuccess() {
                answers.add("ready");
            }
        });
        // The ready listener is called during setReadyListener itself, since ready is recorded
        // with no idle() in between.
        assertEquals(List.of("ready"), answers);
    }
}
