// Stand-in for the engine's media device list: the cameras and microphones attached to the machine,
// which start with none.
package engine;

import com.amazon.android.chromium.content_extension.AmazonMediaDevices;
import com.amazon.android.chromium.content_extension.MediaDevicesSettingHandler;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaDevicesSettingHandler.class)
public class ShadowMediaDevicesSettingHandler {
    private static final List<Device> sDevices = new ArrayList<Device>();

    private static class Device {
        final String mLabel;
        final String mUniqueId;
        final int mMediaType;

        Device(String label, String uniqueId, int mediaType) {
            mLabel = label;
            mUniqueId = uniqueId;
            mMediaType = mediaType;
        }
    }

    /** Plugs a device into the machine. */
    public static void attach(String label, String uniqueId, int mediaType) {
        sDevices.add(new Device(label, uniqueId, mediaType));
    }

    @Implementation
    protected void nativeStartEnumerationOfMediaDevices() {
        AmazonMediaDevices[] devices = new AmazonMediaDevices[sDevices.size()];
        for (int i = 0; i < devices.length; i++) {
            Device device = sDevices.get(i);
            devices[i] = MediaDevicesSettingHandler.createAmazonMediaDevices(device.mLabel,
                    device.mUniqueId, device.mMediaType);
        }
        MediaDevicesSettingHandler.onUpdateAmazonMediaDevices(devices);
    }

    /** Only an attached device of that id and type can become the default. */
    @Implementation
    protected boolean nativeSetDefaultMediaDevice(String mediaDeviceId, int mediaType) {
        for (Device device : sDevices) {
            if (device.mUniqueId.equals(mediaDeviceId) && device.mMediaType == mediaType) {
                return true;
            }
        }
        return false;
    }

    public static void reset() {
        sDevices.clear();
    }
}
