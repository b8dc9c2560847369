/*
 * Exposes an AwMediaDeviceManager through the MediaDeviceManager API. Device updates arrive as a
 * flat string array, are regrouped into MediaDeviceImpl objects and are handed to the registered
 * listener. Enumeration and default-device requests are posted to the UI thread before they reach
 * the wrapped manager. The listener is kept in a static field, so every adapter instance shares
 * it.
 */
package gamma.com.android.webview.chromium;

import gamma.android.webkit.ValueCallback;
import gamma.com.amazon.webview.extensions.MediaDevice;
import gamma.com.amazon.webview.extensions.MediaDeviceManager;
import gamma.com.android.org.chromium.android_webview.AwMediaDeviceManager;
import gamma.com.android.org.chromium.base.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * MediaDeviceManagerAdapter is an adapter class exposing an
 * AwMediaDeviceManager as a MediaDeviceManager.
 */
public class MediaDeviceManagerAdapter  extends MediaDeviceManager {
    /**
     * Static, so registering on any adapter replaces the listener for all of them; it is read when
     * an update arrives, so the latest registration wins.
     */
    private static MediaDeviceManager.OnMediaDeviceUpdateListener onMediaDeviceUpdateListener = null;
    private AwMediaDeviceManager mMediaDeviceManager;

    public MediaDeviceManagerAdapter(AwMediaDeviceManager mediaDeviceManager) {
        mMediaDeviceManager = mediaDeviceManager;
    }

    @Override
    public void setOnMediaDeviceUpdateListener(MediaDeviceManager.OnMediaDeviceUpdateListener updateListener) {
        onMediaDeviceUpdateListener = updateListener;
        // Each call installs a new bridge on the wrapped manager, and that bridge converts updates
        // and forwards them to whatever listener the static field holds at that moment.
        mMediaDeviceManager.setOnMediaDeviceUpdateListener(new AwMediaDeviceManager.OnMediaDeviceUpdateListener() {
            @Override
            public void onUpdatedMediaDevices(String[] devices) {
                List<MediaDevice> listOfDevices = new ArrayList<MediaDevice>();
                // Devices arrive as flat triples; the third entry names the media kind
                for (int i = 0; i < devices.length; i += 3) {
                    // Example: {"a","b","VIDEO","c","d","AUDIO"} yields two devices with types 1
                    // and 0; any kind string other than exactly "VIDEO" maps to 0.
                    int mediaType = (devices[i + 2].equals("VIDEO")) ? 1 : 0;
                    listOfDevices.add(new MediaDeviceImpl(devices[i], devices[i + 1], mediaType));
                }
                // The registered listener may be null, and in that case the converted list is
                // dropped.
                if (onMediaDeviceUpdateListener != null) {
                    onMediaDeviceUpdateListener.onUpdatedMediaDevices(listOfDevices);
                }
            }
        });
    }

    @Override
    public void enumerateMediaDevices() {
        // The request is posted rather than made directly, so the wrapped manager is used on the
        // UI thread; this method returns before enumeration runs.
        ThreadUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMediaDeviceManager.enumerateMediaDevices();
            }
        });
    }

    @Override
    public void setDefaultMediaDevice(int mediaType, String deviceId, ValueCallback<Boolean> valueCallback) {
        ThreadUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result reaches valueCallback on the UI thread; the wrapped call takes
                // deviceId before mediaType, the reverse of this method's parameter order.
                valueCallback.onReceiveValue(mMediaDeviceManager.setDefaultMediaDevice(deviceId, mediaType));
            }
        });
    }
}
