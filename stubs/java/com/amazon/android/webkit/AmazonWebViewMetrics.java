// Stand-in for the WebKit SDK's AmazonWebViewMetrics page metrics.
package com.amazon.android.webkit;

public class AmazonWebViewMetrics {
}
