/*
 * Implements the icon database for embedded webviews as a set of unsupported operations. Each of
 * the six methods only passes its class name, a message and a new UnsupportedOperationException to
 * AmazonUnsupported.logOrThrow. No state is kept, so no order of calls is required.
 */
package com.amazon.android.webkit.embedded;

import com.amazon.android.webkit.AmazonIconListener;
import com.amazon.android.webkit.AmazonWebIconDatabase;

/** Implementation of AmazonWebIconDatabase for embedded webviews */
public class EmbeddedWebIconDatabase extends AmazonWebIconDatabase {
    public void open(String path) {
        AmazonUnsupported.logOrThrow(
                EmbeddedWebIconDatabase.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
    }

    public void close() {
        AmazonUnsupported.logOrThrow(
                EmbeddedWebIconDatabase.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
    }

    public void removeAllIcons() {
        AmazonUnsupported.logOrThrow(
                EmbeddedWebIconDatabase.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
    }

    public void releaseIconForPageUrl(String url) {
        AmazonUnsupported.logOrThrow(
                EmbeddedWebIconDatabase.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
    }

    /**
     * The listener is never called here, so a caller must not wait on it for an icon to arrive.
     */
    public void requestIconForPageUrl(String url, AmazonIconListener amazonIconlistener) {
        AmazonUnsupported.logOrThrow(
                EmbeddedWebIconDatabase.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
    }

    public void retainIconForPageUrl(String url) {
        AmazonUnsupported.logOrThrow(
                EmbeddedWebIconDatabase.class.getName(), "Unsupported method",
                new UnsupportedOperationException());
    }
}
