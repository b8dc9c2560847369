// Stand-in for a fresh start of the engine: forgets everything its shadows keep in memory.
package engine;

public class Engine {
    public static void reset() {
        ShadowWebContentsFactory.reset();
        ShadowAutofillExternalDelegate.reset();
        ShadowPasswordManagerDelegate.reset();
        ShadowCookieManager.reset();
        ShadowHostContentSettings.reset();
        ShadowPasswordDataManager.reset();
        ShadowHistoryManager.reset();
        ShadowWebStorageDelegate.reset();
        ShadowCacheManager.reset();
        ShadowMediaDevicesSettingHandler.reset();
        ShadowAnswers.Geolocation.reset();
    }
}
