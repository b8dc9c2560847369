// Stand-in for the WebKit SDK's AmazonWebViewDatabase.
package com.amazon.android.webkit;

public abstract class AmazonWebViewDatabase {
}
