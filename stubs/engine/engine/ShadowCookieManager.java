// Stand-in for the engine's cookie store: cookies per host, kept in memory.
package engine;

import android.net.Uri;

import com.amazon.android.chromium.content_extension.CookieManager;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CookieManager.class)
public class ShadowCookieManager {
    private static final Map<String, HttpCookie> sCookies = new LinkedHashMap<String, HttpCookie>();
    private static boolean sAccept = true;

    private static String host(String url) {
        String host = Uri.parse(url).getHost();
        return host == null ? url : host;
    }

    @Implementation
    protected void nativeSetCookie(String url, String value) {
        for (HttpCookie cookie : HttpCookie.parse(value)) {
            // Cookies are keyed by host and name only, and their Domain and Path attributes are
            // ignored, so a cookie is seen from its exact host alone, unlike an RFC 6265 store,
            // which also matches subdomains and paths.
            String key = host(url) + "\n" + cookie.getName();
            if (cookie.hasExpired()) {
                sCookies.remove(key);
            } else {
                sCookies.put(key, cookie);
            }
        }
    }

    @Implementation
    protected String nativeGetCookie(String url) {
        List<String> pairs = new ArrayList<String>();
        for (Map.Entry<String, HttpCookie> entry : sCookies.entrySet()) {
            if (entry.getKey().startsWith(host(url) + "\n") && !entry.getValue().hasExpired()) {
                pairs.add(entry.getValue().getName() + "=" + entry.getValue().getValue());
            }
        }
        return String.join("; ", pairs);
    }

    @Implementation
    protected boolean nativeAcceptCookie() {
        return sAccept;
    }

    @Implementation
    protected void nativeSetAcceptCookie(boolean accept) {
        sAccept = accept;
    }

    @Implementation
    protected boolean nativeHasCookies() {
        return !sCookies.isEmpty();
    }

    @Implementation
    protected void nativeRemoveAllCookie() {
        sCookies.clear();
    }

    /** A session cookie is one with neither expiry date nor max age. */
    @Implementation
    protected void nativeRemoveSessionCookie() {
        removeIf(true);
    }

    @Implementation
    protected void nativeRemoveExpiredCookie() {
        removeIf(false);
    }

    private static void removeIf(boolean session) {
        for (Iterator<HttpCookie> it = sCookies.values().iterator(); it.hasNext(); ) {
            HttpCookie cookie = it.next();
            if (session ? cookie.getMaxAge() < 0 : cookie.hasExpired()) it.remove();
        }
    }

    public static void reset() {
        sCookies.clear();
        sAccept = true;
    }
}
