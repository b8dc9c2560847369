// Stand-in for the WebKit SDK's AmazonWebResourceResponse.
package com.amazon.android.webkit;

import java.io.InputStream;

public class AmazonWebResourceResponse {
    private final String mMimeType;
    private final String mEncoding;
    private final InputStream mData;

    public AmazonWebResourceResponse(String mimeType, String encoding, InputStream data) {
        mMimeType = mimeType;
        mEncoding = encoding;
        mData = data;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getEncoding() {
        return mEncoding;
    }

    public InputStream getData() {
        return mData;
    }
}
