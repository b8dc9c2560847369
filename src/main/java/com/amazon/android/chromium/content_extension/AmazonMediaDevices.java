package com.amazon.android.chromium.content_extension;

/**
 * A media device, such as a camera or a microphone, as native Chromium reports it.
 */
public class AmazonMediaDevices {
    private final String mLabel;
    private final String mUniqueId;
    private final int mMediaType;

    public AmazonMediaDevices(String label, String uniqueId, int mediaType) {
        mLabel = label;
        mUniqueId = uniqueId;
        mMediaType = mediaType;
    }

    public String getDeviceName() {
        return mLabel;
    }

    public String getDeviceID() {
        return mUniqueId;
    }

    public int getDeviceType() {
        return mMediaType;
    }
}
