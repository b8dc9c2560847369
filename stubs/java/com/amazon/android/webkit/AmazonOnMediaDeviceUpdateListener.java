// Stand-in for the WebKit SDK's AmazonOnMediaDeviceUpdateListener.
package com.amazon.android.webkit;

import java.util.List;

public interface AmazonOnMediaDeviceUpdateListener {
    void onUpdateMediaDevices(List<AmazonMediaDevice> devices);
}
