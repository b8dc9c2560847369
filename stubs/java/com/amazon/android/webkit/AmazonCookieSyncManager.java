// Stand-in for the WebKit SDK's AmazonCookieSyncManager.
package com.amazon.android.webkit;

import android.content.Context;

public abstract class AmazonCookieSyncManager implements Runnable {
    public abstract void createInstance(Context context);

    public abstract void sync();

    public abstract void resetSync();

    public abstract void startSync();

    public abstract void stopSync();
}
