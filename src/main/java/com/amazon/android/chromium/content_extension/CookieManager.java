/*
 * Gives Java callers the cookie store that lives in native code: each public method hands its
 * arguments unchanged to the private native method of matching name and returns that method's
 * result as it comes, so defaults, null results and persistence are decided on the native side.
 */
package com.amazon.android.chromium.content_extension;

import org.chromium.base.JNINamespace;

/**
 * Chromium's JNI generator places the native bindings of the methods below in the C++ namespace
 * content_extension, so that name has to match the native side.
 */
@JNINamespace("content_extension")
/**
 * Manages the cookies of native Chromium's cookie store.
 */
public class CookieManager {

    /**
     * Every method forwards straight to native code; this class holds no state of its own.
     */
    public void removeExpiredCookie() {
        nativeRemoveExpiredCookie();
    }

    public String getCookie(String url) {
        return nativeGetCookie(url);
    }

    public boolean acceptCookie() {
        return nativeAcceptCookie();
    }

    public void flushCookieStore() {
        nativeFlushCookieStore();
    }

    public void setAcceptCookie(boolean accept) {
        nativeSetAcceptCookie(accept);
    }

    public void setCookie(String url, String value) {
        nativeSetCookie(url, value);
    }

    public boolean hasCookies() {
        return nativeHasCookies();
    }

    public void removeSessionCookie() {
        nativeRemoveSessionCookie();
    }

    public void removeAllCookie() {
        nativeRemoveAllCookie();
    }

    private native void nativeRemoveExpiredCookie();
    private native String nativeGetCookie(String url);
    private native boolean nativeAcceptCookie();
    private native void nativeFlushCookieStore();
    private native void nativeSetAcceptCookie(boolean accept);
    private native void nativeSetCookie(String url, String value);
    private native boolean nativeHasCookies();
    private native void nativeRemoveSessionCookie();
    private native void nativeRemoveAllCookie();
}
