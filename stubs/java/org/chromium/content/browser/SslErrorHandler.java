// Stand-in for Chromium's answer handle to an SSL error, made by the engine.
package org.chromium.content.browser;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
