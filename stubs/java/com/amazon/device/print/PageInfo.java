// Stand-in for the device print service's page description.
package com.amazon.device.print;

import android.net.Uri;

public class PageInfo {
    private final Uri mUri;

    public PageInfo(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }
}
