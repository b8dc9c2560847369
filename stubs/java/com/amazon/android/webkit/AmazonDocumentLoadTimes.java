// Stand-in for the WebKit SDK's AmazonDocumentLoadTimes page metrics.
package com.amazon.android.webkit;

public class AmazonDocumentLoadTimes {
}
