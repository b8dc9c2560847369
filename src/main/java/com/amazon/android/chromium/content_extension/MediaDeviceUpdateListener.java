package com.amazon.android.chromium.content_extension;

/**
 * Listens to the availability of Media Devices for an origin requesting to access the camera or the microphone.
 */
public interface MediaDeviceUpdateListener {
    /**
      * Called on any event of changing the available media devices. It could be change in the default settings, adding
      * a new set of media devices or removing a set of media devices.
      * @param mediaDevices   An array containing all the information of all the available media devices
      *                       for the calling origin in the format 'AmazonMediaDevices'.
    **/
    void onUpdateMediaDevices(AmazonMediaDevices[] mediaDevices);
}
