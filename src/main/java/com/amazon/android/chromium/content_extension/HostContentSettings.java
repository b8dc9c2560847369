/*
 * Queries and edits per-origin geolocation content settings through native code. Every geolocation
 * method fetches the geolocation setting type id from native code and passes it with the origin to
 * a generic native call for setting, checking, clearing or listing.
 */
package com.amazon.android.chromium.content_extension;

import org.chromium.base.JNINamespace;

@JNINamespace("content_extension")
/**
 * Manages Chromium host content settings.
 */
public class HostContentSettings {

    public HostContentSettings() {
    }

    public boolean isValidOrigin(String origin) {
        return nativeIsValidOrigin(origin);
    }

    public void geolocationSetPermission(String origin, boolean allow) {
        // The type id is fetched anew on each call rather than cached, so Java never has to hold
        // its value.
        nativeSetPermission(origin, nativeGetGeolocationType(), allow);
    }

    public boolean geolocationIsAllowed(String origin) {
        return nativeIsAllowed(origin, nativeGetGeolocationType());
    }

    public void geolocationClear(String origin) {
        nativeClear(origin, nativeGetGeolocationType());
    }

    public void geolocationClearAll() {
        nativeClearAll(nativeGetGeolocationType());
    }

    public String[] geolocationGetOrigins() {
        return nativeGetOrigins(nativeGetGeolocationType());
    }

    private native boolean nativeIsValidOrigin(String origin);
    private native void nativeSetPermission(String origin, int type, boolean allow);
    private native boolean nativeIsAllowed(String origin, int type);
    private native void nativeClear(String origin, int type);
    private native void nativeClearAll(int type);
    private native int nativeGetGeolocationType();
    private native String[] nativeGetOrigins(int type);
}
