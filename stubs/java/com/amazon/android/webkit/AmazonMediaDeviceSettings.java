// Stand-in for the WebKit SDK's AmazonMediaDeviceSettings.
package com.amazon.android.webkit;

public abstract class AmazonMediaDeviceSettings {
    /**
     * Answers a media device prompt.
     */
    public interface Callback {
        void invoke(boolean allow, boolean remember);
    }

    public abstract void setOnMediaDeviceUpdateListener(
            AmazonOnMediaDeviceUpdateListener listener);

    public abstract void setDefaultMediaDevice(AmazonMediaDevice device,
            AmazonValueCallback<Boolean> callback);

    public abstract void startEnumerationOfMediaDevices();
}
