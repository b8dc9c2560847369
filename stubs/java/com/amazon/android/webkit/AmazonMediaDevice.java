// Stand-in for the WebKit SDK's AmazonMediaDevice.
package com.amazon.android.webkit;

public class AmazonMediaDevice {
    private final String mName;
    private final String mId;
    private final int mType;

    public AmazonMediaDevice(String name, String id, int type) {
        mName = name;
        mId = id;
        mType = type;
    }

    public String getDeviceID() {
        return mId;
    }

    public int getDeviceType() {
        return mType;
    }
}
