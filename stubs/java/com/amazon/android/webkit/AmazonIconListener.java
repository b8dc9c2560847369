// Stand-in for the WebKit SDK's AmazonIconListener.
package com.amazon.android.webkit;

public interface AmazonIconListener {
}
