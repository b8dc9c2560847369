/*
 * Immutable holder for one hit test's type and its extra, link, image and title strings. The
 * no-argument constructor yields type 0 with every string empty. The other constructor stores
 * whatever it receives, including nulls.
 */
package org.chromium.content.browser;

/**
 * Class holding hit testing results.
 */
public class ContentViewHitTestResult {

    private final int type;
    private final String extra;
    private final String linkUrl;
    private final String imageUrl;
    private final String title;

    /**
     * Empty strings rather than nulls let readers of a default result use the getters without null
     * checks.
     */
    ContentViewHitTestResult() {
        type = 0;
        extra = "";
        linkUrl = "";
        imageUrl = "";
        title = "";
    }

    ContentViewHitTestResult(int type, String extra, String linkUrl, String imageUrl,
            String title) {
        this.type = type;
        this.extra = extra;
        this.linkUrl = linkUrl;
        this.imageUrl = imageUrl;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }

    String getLinkUrl() {
        return linkUrl;
    }

    String getImageUrl() {
        return imageUrl;
    }

    String getTitle() {
        return title;
    }
}
