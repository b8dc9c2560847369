// Stand-in for the device's head-tracking listener.
package com.amazon.headtracking;

public interface HeadTrackingListener {
    void onHeadTrackingEvent(HeadTrackingEvent event);
}
