/*
 * Wraps a content-extension CookieManager created per instance and forwards each
 * AmazonCookieManager call to it. The only result conversion is in getCookie, and the
 * package-private flush is what EmbeddedCookieSyncManager.sync calls.
 */
package com.amazon.android.webkit.embedded;

import com.amazon.android.chromium.content_extension.CookieManager;
import com.amazon.android.webkit.AmazonCookieManager;

public class EmbeddedCookieManager extends AmazonCookieManager {

    private final CookieManager nativeCookieManager = new CookieManager();

    @Override
    public void removeExpiredCookie() {
        nativeCookieManager.removeExpiredCookie();
    }

    @Override
    public String getCookie(String url) {
        // A null url fails here with a NullPointerException before the native call, because
        // toString is invoked on it.
        String cookie = nativeCookieManager.getCookie(url.toString());
        // Blank or whitespace-only results such as "  " are returned as null, so callers see a
        // single no-cookie value.
        if(cookie == null || cookie.trim().isEmpty()){
            cookie = null;
        }
        return cookie;
    }

    @Override
    public boolean acceptCookie() {
        return nativeCookieManager.acceptCookie();
    }

    void flushCookieStore() {
        nativeCookieManager.flushCookieStore();
    }

    @Override
    public void setAcceptCookie(boolean accept) {
        nativeCookieManager.setAcceptCookie(accept);

    }

    @Override
    public void setCookie(String url, String value) {
        nativeCookieManager.setCookie(url, value);
    }

    @Override
    public boolean hasCookies() {
        return nativeCookieManager.hasCookies();
    }

    @Override
    public void removeSessionCookie() {
        nativeCookieManager.removeSessionCookie();
    }

    @Override
    public void removeAllCookie() {
        nativeCookieManager.removeAllCookie();
    }

}
