// Stand-in for the WebKit SDK's AmazonPictureReadyListener.
package com.amazon.android.webkit;

import android.graphics.Bitmap;

public interface AmazonPictureReadyListener {
    void onPictureReady(Bitmap picture);
}
