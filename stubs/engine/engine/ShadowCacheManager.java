// Stand-in for the engine's app cache; there is no network here, so an update reports an error.
package engine;

import com.amazon.android.chromium.content_extension.CacheManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.ReflectionHelpers;

@Implements(CacheManager.class)
public class ShadowCacheManager {
    /** The callback of the latest update, which the engine answers. */
    public static CacheManager.UpdateAppCacheCallback lastCallback;

    @RealObject
    private CacheManager mRealObject;

    @Implementation
    protected void nativeUpdateAppCache(String documentUrl, String manifestUrl,
            CacheManager.UpdateAppCacheCallback callback) {
        lastCallback = callback;
        ReflectionHelpers.callInstanceMethod(mRealObject, "onError",
                ClassParameter.from(CacheManager.UpdateAppCacheCallback.class, callback),
                ClassParameter.from(String.class, "cannot fetch " + manifestUrl));
    }
}
