package com.amazon.android.webkit.embedded;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.webkit.WebSettings;

import com.amazon.android.chromium.content_extension.AmazonMediaDevices;
import com.amazon.android.chromium.content_extension.MediaDevicesSettingHandler;
import com.amazon.android.webkit.AmazonCacheManager;
import com.amazon.android.webkit.AmazonMediaDevice;
import com.amazon.android.webkit.AmazonOnMediaDeviceUpdateListener;
import com.amazon.android.webkit.AmazonValueCallback;
import com.amazon.android.webkit.AmazonWebKitUpdateReadyListener;
import com.amazon.android.webkit.AmazonWebSettings;
import com.amazon.android.webkit.AmazonWebStorage;

import engine.ShadowCacheManager;
import engine.ShadowHostContentSettings;
import engine.ShadowWebStorageDelegate;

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
    private final List<Object> answers = new ArrayList<Object>();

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
        assertFalse(engine.delegate.isGeolocationEnabled());
        settings.setSaveFormData(false);
        assertFalse(settings.getSaveFormData());
        settings.setSaveFormData(true);
        assertTrue(settings.getSaveFormData());
        assertEquals(AmazonWebSettings.ZoomDensity.CLOSE,
                ((EmbeddedWebSettings) settings).getDefaultZoom());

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
        assertNull(cookies.getCookie("http://a.com/"));
        cookies.setCookie("http://a.com/", "session=1");
        cookies.setCookie("http://a.com/x", "kept=2; Max-Age=3600");
        cookies.setCookie("http://b.com/", "other=3");
        assertEquals("session=1; kept=2", cookies.getCookie("http://a.com/page"));
        factory.getCookieSyncManager().sync();
        cookies.removeSessionCookie();
        assertEquals("kept=2", cookies.getCookie("http://a.com/"));
        cookies.setAcceptCookie(false);
        assertFalse(cookies.acceptCookie());
        cookies.removeAllCookie();
        assertFalse(cookies.hasCookies());
    }

    @Test
    public void cacheClearsAndMapsAppCacheStatus() {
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
                heard.add("progress " + numComplete + "/" + numTotal);
            }

            @Override
            public void onError(String message) {
                heard.add("error");
            }
        };
        factory.getCacheManager().clearCache(activity, true);
        factory.getCacheManager().updateAppCache("http://a/", "http://a/m.appcache", callback);
        ShadowCacheManager.lastCallback.onProgress("http://a/", 2, 1);
        for (int status : new int[] {2, 5, 6, 1}) {
            ShadowCacheManager.lastCallback.onCompleted(status, new String[] {"x"}, 9);
        }
        assertEquals(List.of("error", "progress 1/2", "NO_UPDATE 1 9", "UPDATED 1 9",
                "CACHED 1 9", "UNKNOWN 1 9"), heard);
    }

    @Test
    public void geolocationPermissionsAreKeptPerOrigin() {
        EmbeddedGeolocationPermissions permissions = factory.getGeolocationPermissions();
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
        idle();
        assertEquals(List.of(true, false, Set.of("https://b.com:8443"), Set.of()), answers);
        try {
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
        assertEquals(20L, answers.get(0));
        Map origins = (Map) answers.get(1);
        assertEquals(Set.of("http://a.com"), origins.keySet());
        assertEquals(10, ((AmazonWebStorage.Origin) origins.get("http://a.com")).getUsage());
        storage.setQuotaForOrigin("http://a.com", 5);
        assertEquals("Unsupported method",
                ShadowLog.getLogsForTag(EmbeddedWebStorage.class.getName()).get(0).msg);
    }

    @Test
    public void webViewDatabaseKeepsHttpAuthCredentials() {
        EmbeddedWebViewDatabase database = factory.getWebViewDatabase();
        assertFalse(database.hasHttpAuthUsernamePassword());
        delegate.setHttpAuthUsernamePassword("host", "realm", "user", "");
        assertArrayEquals(new String[] {"user", null},
                delegate.getHttpAuthUsernamePassword("host", "realm"));
        assertNull(delegate.getHttpAuthUsernamePassword("host", "other"));
        assertTrue(database.hasHttpAuthUsernamePassword());
        database.clearHttpAuthUsernamePassword();
        assertFalse(database.hasHttpAuthUsernamePassword());
        assertFalse(database.hasFormData());
    }

    @Test
    public void webIconDatabaseIsUnsupported() {
        factory.getWebIconDatabase().open("/icons");
        assertEquals("Unsupported method",
                ShadowLog.getLogsForTag(EmbeddedWebIconDatabase.class.getName()).get(0).msg);
    }

    /**
     * Runs in a sandbox of its own, where the unsupported-method switch is read for the first time.
     */
    @Test(expected = UnsupportedOperationException.class)
    @Config(instrumentedPackages = "com.amazon.android.webkit.embedded")
    public void webIconDatabaseThrowsWhenAskedTo() {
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
        media.startEnumerationOfMediaDevices();
        idle();
        MediaDevicesSettingHandler.onUpdateAmazonMediaDevices(new AmazonMediaDevices[] {
                MediaDevicesSettingHandler.createAmazonMediaDevices("Camera", "cam-1", 1)});
        media.setDefaultMediaDevice(new AmazonMediaDevice("Mic", "mic-9", 0),
                this.<Boolean>record());
        idle();
        assertEquals(List.of(0, 1, "cam-1 1", false), answers);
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
        assertEquals(List.of("ready"), answers);
    }
}
