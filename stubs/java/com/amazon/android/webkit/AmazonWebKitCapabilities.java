// Stand-in for the WebKit SDK's AmazonWebKitCapabilities.
package com.amazon.android.webkit;

public abstract class AmazonWebKitCapabilities {
    public abstract boolean isWebViewGetCertificateSupported();

    public abstract boolean isOnCloudSupported();

    public abstract boolean isSendOutOfBandRequestSupported();

    public abstract boolean isPreconnectSupported();

    public abstract boolean isPrerenderSupported();

    public abstract boolean isPluginManagerSupported();

    public abstract boolean isDeveloperToolsSupported();

    public abstract boolean isSetEmbeddedVideoSupported();

    public abstract boolean isMediaDeviceSettingsSupported();

    public abstract boolean canSetExtraLibraryPath();

    public abstract boolean isPrintingSupported();
}
