/*
 * Navigation-interception delegate that native code also notifies of each reported navigation URL.
 */
package com.amazon.android.chromium.content_extension;

import org.chromium.base.CalledByNative;
import org.chromium.base.JNINamespace;
import org.chromium.content.components.navigation_interception.InterceptNavigationDelegate;

@JNINamespace("content_extension")
public interface FastInterceptNavigationDelegate extends InterceptNavigationDelegate {
    @CalledByNative
    public void reportNavigation(String url);
}
