// Stand-in for the WebKit SDK's AmazonWebTimings page metrics.
package com.amazon.android.webkit;

public class AmazonWebTimings {
}
