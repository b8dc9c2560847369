// Stand-in for the WebKit SDK's AmazonCookieManager.
package com.amazon.android.webkit;

public abstract class AmazonCookieManager {
    public abstract void removeExpiredCookie();

    public abstract String getCookie(String url);

    public abstract boolean acceptCookie();

    public abstract void setAcceptCookie(boolean accept);

    public abstract void setCookie(String url, String value);

    public abstract boolean hasCookies();

    public abstract void removeSessionCookie();

    public abstract void removeAllCookie();
}
