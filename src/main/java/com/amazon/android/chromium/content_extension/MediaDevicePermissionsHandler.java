/*
 * Forwards one media device permission answer, audio and video separately, to native code keyed by
 * the request id and a permissions controller handle.
 */
package com.amazon.android.chromium.content_extension;

import org.chromium.base.JNINamespace;

@JNINamespace("content_extension")
public class MediaDevicePermissionsHandler {
    public static void onMediaDevicePermissionsResult(String id, boolean audioAllowed, boolean videoAllowed, int permissionsController) {
        nativeOnMediaDevicePermissionsResult(id, audioAllowed, videoAllowed, permissionsController);
    }

    private static native void nativeOnMediaDevicePermissionsResult(
            String id, boolean audioAllowed, boolean videoAllowed, int permissionsController);
}
