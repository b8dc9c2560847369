// Stand-in for the WebKit SDK's AmazonWebIconDatabase.
package com.amazon.android.webkit;

public abstract class AmazonWebIconDatabase {
}
