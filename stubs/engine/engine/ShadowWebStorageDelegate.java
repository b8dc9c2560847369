// Stand-in for the engine's web storage: usage and quota per origin, in memory.
package engine;

import com.amazon.android.chromium.content_extension.WebStorageDelegate;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.ReflectionHelpers;

@Implements(WebStorageDelegate.class)
public class ShadowWebStorageDelegate {
    private static final Map<String, long[]> sOrigins = new LinkedHashMap<String, long[]>();

    @RealObject
    private WebStorageDelegate mRealObject;

    /** Records the storage a page uses, as the engine does when it stores data. */
    public static void putOrigin(String origin, long usage, long quota) {
        sOrigins.put(origin, new long[] {usage, quota});
    }

    @Implementation
    protected void nativeGetOrigins(WebStorageDelegate.GetOriginsCallback callback) {
        for (Map.Entry<String, long[]> entry : sOrigins.entrySet()) {
            ReflectionHelpers.callInstanceMethod(mRealObject, "addOrigin",
                    ClassParameter.from(WebStorageDelegate.GetOriginsCallback.class, callback),
                    ClassParameter.from(String.class, entry.getKey()),
                    ClassParameter.from(long.class, entry.getValue()[0]),
                    ClassParameter.from(long.class, entry.getValue()[1]));
        }
        ReflectionHelpers.callInstanceMethod(mRealObject, "finishGetOrigins",
                ClassParameter.from(WebStorageDelegate.GetOriginsCallback.class, callback));
    }

    @Implementation
    protected void nativeGetUsageForOrigin(String origin,
            WebStorageDelegate.GetUsageForOriginCallback callback) {
        long[] entry = sOrigins.get(origin);
        ReflectionHelpers.callInstanceMethod(mRealObject, "finishGetUsageForOrigin",
                ClassParameter.from(WebStorageDelegate.GetUsageForOriginCallback.class, callback),
                ClassParameter.from(long.class, entry == null ? 0L : entry[0]));
    }

    @Implementation
    protected void nativeDeleteOrigin(String origin) {
        sOrigins.remove(origin);
    }

    @Implementation
    protected void nativeDeleteAllData() {
        sOrigins.clear();
    }

    public static void reset() {
        sOrigins.clear();
    }
}
