/*
 * Reports which optional webkit features the embedded webview supports. Each answer is a fixed
 * boolean except printing, which is decided at run time.
 */
package com.amazon.android.webkit.embedded;

import com.amazon.android.webkit.AmazonWebKitCapabilities;

public class EmbeddedWebKitCapabilities extends AmazonWebKitCapabilities {

    @Override
    public boolean isWebViewGetCertificateSupported() {
        return true;
    }

    @Override
    public boolean isOnCloudSupported() {
        return true;
    }

    @Override
    public boolean isSendOutOfBandRequestSupported() {
        return true;
    }

    @Override
    public boolean isPreconnectSupported() {
        return true;
    }

    @Override
    public boolean isPrerenderSupported() {
        return false;
    }

    @Override
    public boolean isPluginManagerSupported() {
        return false;
    }

    @Override
    public boolean isDeveloperToolsSupported() {
        return true;
    }

    @Override
    public boolean isSetEmbeddedVideoSupported() {
        return true;
    }

    @Override
    public boolean isMediaDeviceSettingsSupported() {
        return true;
    }

    @Override
    public boolean canSetExtraLibraryPath() {
        return true;
    }

    @Override
    public boolean isPrintingSupported() {
        try {
            // Loads the print class by name only to test whether it is on the classpath. A
            // ClassNotFoundException means printing is reported unsupported. Nothing is cached, so
            // the lookup runs again on each call.
            Class.forName("com.amazon.device.print.PrintContext");
        } catch (ClassNotFoundException e) {
            return false;
        }
        return true;
    }
}
