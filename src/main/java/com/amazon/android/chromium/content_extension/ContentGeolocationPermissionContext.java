package com.amazon.android.chromium.content_extension;

import org.chromium.base.CalledByNative;
import org.chromium.base.JNINamespace;

/**
 * Delegate to handle geolocation permissions requests. The methods of this class
 * call native methods to reply to the original geolocation permission requests.
 */
@JNINamespace("content_extension")
public class ContentGeolocationPermissionContext {

    /**
     * Called in response to geolocation permission requests.
     * @param origin        The origin of the application that is trying to acquire
     *                      the geolocation location
     * @param render_process_id The ID number of the render process
     * @param render_view_id The ID number of the render view
     * @param bridge_id     The ID number of bridge
     * @param allowed       Set true to allow the geolocation, false to reject it
     * @param remember      Set to true if want remember this response
     */
    public void onGeolocationPermissionResult(String origin, int render_process_id,
        int render_view_id, int bridge_id, boolean allowed, boolean remember) {
        // The handle is read once so that the zero check and the native call use the same value.
        final int ptr = mNativeContentGeolocationPermissionContext;
        // A zero handle means there is no native context, and the result is dropped.
        if (ptr != 0) {
            nativeOnGeolocationPermissionResult(ptr, origin, render_process_id,
                render_view_id, bridge_id, allowed, remember);
        }
    }

    /**
     * Native code creates the Java peer and passes in its own pointer; Java never allocates the
     * native context.
     */
    @CalledByNative
    public static ContentGeolocationPermissionContext create(int nativeContentGeolocationPermissionContext) {
        return new ContentGeolocationPermissionContext(nativeContentGeolocationPermissionContext);
    }

    private ContentGeolocationPermissionContext(int nativeContentGeolocationPermissionContext) {
        mNativeContentGeolocationPermissionContext = nativeContentGeolocationPermissionContext;
    }

    private native void nativeOnGeolocationPermissionResult(
            int nativeContentGeolocationPermissionContext, String origin, int render_process_id,
            int render_view_id, int bridge_id, boolean allowed, boolean remember);

    /**
     * Set only in the constructor.
     */
    private int mNativeContentGeolocationPermissionContext;
}
