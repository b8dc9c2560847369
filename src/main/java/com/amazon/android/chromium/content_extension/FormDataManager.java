/*
 * Clears stored web form data and reports whether any exists. Both work only through static native
 * state, with no handle.
 */
package com.amazon.android.chromium.content_extension;

import org.chromium.base.JNINamespace;

@JNINamespace("content_extension")
/**
 * Manages persistent web form data.
 */
public class FormDataManager {

    public void clearFormData() {
        nativeClearFormData();
    }

    public boolean hasFormData() {
        return nativeHasFormData();
    }

    private native void nativeClearFormData();
    private native boolean nativeHasFormData();

}
