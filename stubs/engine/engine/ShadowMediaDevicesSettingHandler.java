// Stand-in for the engine's media device list; there are no cameras or microphones here.
package engine;

import com.amazon.android.chromium.content_extension.AmazonMediaDevices;
import com.amazon.android.chromium.content_extension.MediaDevicesSettingHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaDevicesSettingHandler.class)
public class ShadowMediaDevicesSettingHandler {
    private static final AmazonMediaDevices[] DEVICES = new AmazonMediaDevices[0];

    @Implementation
    protected void nativeStartEnumerationOfMediaDevices() {
        MediaDevicesSettingHandler.onUpdateAmazonMediaDevices(DEVICES);
    }

    /** Only a device of the list can become the default. */
    @Implementation
    protected boolean nativeSetDefaultMediaDevice(String mediaDeviceId, int mediaType) {
        for (AmazonMediaDevices device : DEVICES) {
            if (device.getDeviceID().equals(mediaDeviceId)) return true;
        }
        return false;
    }
}
