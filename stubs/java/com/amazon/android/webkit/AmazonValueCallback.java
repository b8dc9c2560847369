// Stand-in for the WebKit SDK's AmazonValueCallback.
package com.amazon.android.webkit;

public interface AmazonValueCallback<T> {
    void onReceiveValue(T value);
}
