/*
 * Clears and queries stored login data and stores or reads HTTP auth credentials by host and
 * realm, all through native code.
 */
package com.amazon.android.chromium.content_extension;

import org.chromium.base.JNINamespace;

@JNINamespace("content_extension")
/**
 * Manages the storage of user authenticating data such as user name and
 * password.
 */
public class PasswordDataManager {

    public void clearUsernamePassword() {
        nativeClearUsernamePassword();
    }

    public boolean hasUsernamePassword() {
        return nativeHasUsernamePassword();
    }

    public void clearHttpAuthUsernamePassword() {
        nativeClearHttpAuthUsernamePassword();
    }

    public boolean hasHttpAuthUsernamePassword() {
        return nativeHasHttpAuthUsernamePassword();
    }

    public void setHttpAuthUsernamePassword(String host, String realm,
            String username, String password) {
        nativeSetHttpAuthUsernamePassword(host, realm, username, password);
    }

    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        // Turns the native result into a username and password pair. Null stays null, and fewer
        // than two entries becomes null.
        String[] hUP = nativeGetHttpAuthUsernamePassword(host, realm);
        if (hUP != null) {
            if (hUP.length < 2) {
                hUP = null;
            } else {
                // Empty strings become null: native {"", "pw"} is returned as {null, "pw"}. Any
                // entries past the second are left as they are.
                if ("".equals(hUP[0])) hUP[0] = null;
                if ("".equals(hUP[1])) hUP[1] = null;
            }
        }
        return hUP;
    }

    private native void nativeClearUsernamePassword();
    private native boolean nativeHasUsernamePassword();
    private native void nativeClearHttpAuthUsernamePassword();
    private native boolean nativeHasHttpAuthUsernamePassword();
    private native void nativeSetHttpAuthUsernamePassword(
        String host, String realm, String username, String password);
    private native String[] nativeGetHttpAuthUsernamePassword(
        String host, String realm);

}
