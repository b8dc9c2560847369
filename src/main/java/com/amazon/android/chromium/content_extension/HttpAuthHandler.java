package com.amazon.android.chromium.content_extension;

import org.chromium.base.CalledByNative;
import org.chromium.base.JNINamespace;

@JNINamespace("content_extension")
/**
 * Manages HTTP authentication
 */
public class HttpAuthHandler {

    /**
     * Instances are made only through create(), which native code calls with its handler pointer.
     */
    private HttpAuthHandler(int nativeContentHttpAuthHandler) {
        mNativeHttpAuthHandler = nativeContentHttpAuthHandler;
    }

    /**
     * Proceed with the authentication with the supplied credentials.
     *
     * @param username Supplied user name.
     * @param password Supplied password.
     */
    public void proceed(String username, String password) {
        // Both proceed and cancel answer the native request behind the stored handle.
        nativeProceed(mNativeHttpAuthHandler, username, password);
    }

    /**
     * Cancel the authentication request.
     */
    public void cancel() {
        nativeCancel(mNativeHttpAuthHandler);
    }

    private native void nativeProceed(int nativeContentHttpAuthHandler,
            String username, String password);

    private native void nativeCancel(int nativeContentHttpAuthHandler);

    @CalledByNative
    public static HttpAuthHandler create(int nativeContentHttpAuthHandler) {
        return new HttpAuthHandler(nativeContentHttpAuthHandler);
    }

    /**
     * Set only in the constructor.
     */
    private int mNativeHttpAuthHandler;
}
