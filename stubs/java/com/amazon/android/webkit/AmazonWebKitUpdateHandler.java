// Stand-in for the WebKit SDK's AmazonWebKitUpdateHandler.
package com.amazon.android.webkit;

import android.content.Context;

public interface AmazonWebKitUpdateHandler {
    boolean isUpdateRequired(Context context);

    void startUpdate();

    void setReadyListener(AmazonWebKitUpdateReadyListener listener);
}
