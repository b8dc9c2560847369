/*
 * Starts and stops the native Web Developer Tools server, listening either on a TCP port or on a
 * Unix socket name.
 */
package com.amazon.android.chromium.content_extension;

import org.chromium.base.JNINamespace;

@JNINamespace("content_extension")
/**
 * Manages starting and stopping the server for Web Developer Tools.
 */
public class DevtoolsManager {

    public void enableDeveloperToolsTcp(int port) {
        nativeEnableDeveloperToolsTcp(port);
    }

    public void enableDeveloperToolsUnix(String socketName) {
        nativeEnableDeveloperToolsUnix(socketName);
    }

    public void disableDeveloperTools() {
        nativeDisableDeveloperTools();
    }

    private native void nativeEnableDeveloperToolsTcp(int port);
    private native void nativeEnableDeveloperToolsUnix(String socketName);
    private native void nativeDisableDeveloperTools();

}
