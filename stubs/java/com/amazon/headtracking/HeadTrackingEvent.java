// Stand-in for the device's head-tracking sample.
package com.amazon.headtracking;

public class HeadTrackingEvent {
    public double headInclinationAngle_deg;
    public boolean isFaceDetected;
    public boolean isTracking;
    public long rotation;
    public long timestamp_nsecs;
    public double x_mm;
    public double y_mm;
    public double z_mm;
}
