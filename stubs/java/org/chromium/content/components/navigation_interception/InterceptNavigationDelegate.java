// Stand-in for Chromium's navigation interception hook.
package org.chromium.content.components.navigation_interception;

public interface InterceptNavigationDelegate {
    boolean shouldIgnoreNavigation(String url, boolean isPost, boolean hasUserGesture,
            int pageTransition);
}
