// Stand-in for the device print service's document description.
package com.amazon.device.print;

import java.util.ArrayList;
import java.util.List;

public class DocumentInfo {
    /**
     * What the document is used as.
     */
    public enum Type {
        DOCUMENT, PHOTO
    }

    private final String mMimeType;
    private final Type mType;
    private final List<PageInfo> mPages = new ArrayList<PageInfo>();

    public DocumentInfo(String mimeType, Type type) {
        mMimeType = mimeType;
        mType = type;
    }

    public void appendPage(PageInfo page) {
        mPages.add(page);
    }

    public String getMimeType() {
        return mMimeType;
    }

    public List<PageInfo> getPages() {
        return mPages;
    }
}
