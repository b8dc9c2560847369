// Stand-in for the engine's host content settings: permissions per origin and type, in memory.
package engine;

import com.amazon.android.chromium.content_extension.HostContentSettings;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HostContentSettings.class)
public class ShadowHostContentSettings {
    private static final int GEOLOCATION_TYPE = 5;
    private static final Pattern ORIGIN =
            Pattern.compile("[a-zA-Z][a-zA-Z0-9+.-]*://[^/:?#\\s]+(:[0-9]+)?");
    private static final Map<Integer, Map<String, Boolean>> sPermissions =
            new HashMap<Integer, Map<String, Boolean>>();

    private static Map<String, Boolean> of(int type) {
        Map<String, Boolean> permissions = sPermissions.get(type);
        if (permissions == null) {
            permissions = new LinkedHashMap<String, Boolean>();
            sPermissions.put(type, permissions);
        }
        return permissions;
    }

    /** Lets the engine record a setting for an origin that is no page's, such as "*". */
    public static void put(String origin, boolean allow) {
        of(GEOLOCATION_TYPE).put(origin, allow);
    }

    @Implementation
    protected boolean nativeIsValidOrigin(String origin) {
        return origin != null && ORIGIN.matcher(origin).matches();
    }

    @Implementation
    protected int nativeGetGeolocationType() {
        return GEOLOCATION_TYPE;
    }

    @Implementation
    protected void nativeSetPermission(String origin, int type, boolean allow) {
        of(type).put(origin, allow);
    }

    @Implementation
    protected boolean nativeIsAllowed(String origin, int type) {
        return Boolean.TRUE.equals(of(type).get(origin));
    }

    @Implementation
    protected void nativeClear(String origin, int type) {
        of(type).remove(origin);
    }

    @Implementation
    protected void nativeClearAll(int type) {
        of(type).clear();
    }

    @Implementation
    protected String[] nativeGetOrigins(int type) {
        return of(type).keySet().toArray(new String[0]);
    }

    public static void reset() {
        sPermissions.clear();
    }
}
