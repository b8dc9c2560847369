package com.amazon.android.chromium.content_extension;

import org.chromium.base.CalledByNative;
import org.chromium.base.JNINamespace;

@JNINamespace("content_extension")
/**
 * Asks the client whether a password the user submitted should be saved, and sends the answer
 * back to native Chromium's password manager.
 */
public class PasswordManagerDelegate {
    /**
     * The native peer is created once here and its handle is never replaced.
     */
    public PasswordManagerDelegate(int nativeWebContentsAndroid) {
        mNativePasswordManagerDelegate = nativeInit(nativeWebContentsAndroid);
    }

    /**
     * Called when a submitted password can be saved; subclasses ask the user.
     * @param id that identifies the password form in native code.
     */
    @CalledByNative
    public void showSavePasswordDialog(int id) {
        // No-op
    }

    /**
     * Do not save the password this time.
     */
    public void savePasswordNotNow(int id) {
        nativeSavePasswordNotNow(mNativePasswordManagerDelegate, id);
    }

    /**
     * Never save passwords for this site.
     */
    public void savePasswordNever(int id) {
        nativeSavePasswordNever(mNativePasswordManagerDelegate, id);
    }

    /**
     * Save the password.
     */
    public void savePasswordRemember(int id) {
        nativeSavePasswordRemember(mNativePasswordManagerDelegate, id);
    }

    private native int nativeInit(int nativeWebContentsAndroid);
    private native void nativeSavePasswordNotNow(int nativePasswordManagerDelegate, int id);
    private native void nativeSavePasswordNever(int nativePasswordManagerDelegate, int id);
    private native void nativeSavePasswordRemember(int nativePasswordManagerDelegate, int id);

    /**
     * Handle to the native peer, held as a Java int; zero means there is none.
     */
    private final int mNativePasswordManagerDelegate;
}
