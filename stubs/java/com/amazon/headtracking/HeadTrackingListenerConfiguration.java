// Stand-in for the device's head-tracking listener settings.
package com.amazon.headtracking;

import android.os.Handler;

public class HeadTrackingListenerConfiguration {
    private int mRate;
    private Handler mHandler;

    public void setRate(int rate) {
        mRate = rate;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }
}
