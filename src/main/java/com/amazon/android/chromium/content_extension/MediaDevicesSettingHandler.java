package com.amazon.android.chromium.content_extension;

import org.chromium.base.CalledByNative;
import org.chromium.base.JNINamespace;

@JNINamespace("content_extension")
/**
 * Singleton class that acts an adaptor between the Chromium/Native code and the JAVA code that handles media
 * devices such as microphone and camera.
 */
public class MediaDevicesSettingHandler {

    /**
     * Created eagerly when the class loads, so every getInstance call returns this same object.
     */
    private final static MediaDevicesSettingHandler mSingletonInstance = new MediaDevicesSettingHandler();

    /**
     * Static so that the static onUpdateAmazonMediaDevices can reach it without an instance.
     * Setting a listener replaces the old one, and setting null turns updates off.
     */
    private static MediaDeviceUpdateListener onMediaDeviceUpdateListener = null;

    /**
      * A static method to return an instance of the singleton class
     **/
    public static MediaDevicesSettingHandler getInstance() {
        if(mSingletonInstance != null) {
            return mSingletonInstance;
        }
        else {
            throw new RuntimeException("No MediaDevicesSettingHandler instance available");
        }
    }

    /**
     * Private constructor to prevent object instantiation.
     */
    private MediaDevicesSettingHandler() {
    }

    /**
     * Sets the listener that will be notified by the update of information about
     * the available media devices such as camera and microphone
     * @param listener - The listener of changes on the available media devices.
     */
    public void setOnMediaDeviceUpdateListener(MediaDeviceUpdateListener listener) {
        onMediaDeviceUpdateListener = listener;
    }

    /**
      * Sets the default Media Device.
      * @param mediaDeviceId Unique identifier of the new default media device.
      * @param mediaType The new default media device type: audio or video.
    **/
    public boolean setDefaultMediaDevice(String mediaDeviceId, int mediaType) {
        // Returns the result from native code for the device change.
        return nativeSetDefaultMediaDevice(mediaDeviceId, mediaType);
    }

    /**
      * Enumerates all the available media devices for an origin and update them to the user of the calling origin.
     **/
    public void startEnumerationOfMediaDevices() {
        nativeStartEnumerationOfMediaDevices();
    }

    /**
      * A hook which is called by the native code whenever the information about available media devices is updated.
     **/
    @CalledByNative
    public static void onUpdateAmazonMediaDevices(AmazonMediaDevices[] mediaDevices) {
        // Updates that arrive before a listener is set, or after it is cleared, are dropped.
        if (onMediaDeviceUpdateListener != null) {
            onMediaDeviceUpdateListener.onUpdateMediaDevices(mediaDevices);
        }
    }

    /**
      * Natively create an AmazonMediaDevices for native code to update.
     **/
    @CalledByNative
    public static AmazonMediaDevices createAmazonMediaDevices(String label, String uniqueId, int mediaType) {
        // Native code builds each device entry through this factory.
        return new AmazonMediaDevices(label, uniqueId, mediaType);
    }

    private native boolean nativeSetDefaultMediaDevice(String mediaDeviceUniqueId, int mediaType);
    private native void nativeStartEnumerationOfMediaDevices();
}
