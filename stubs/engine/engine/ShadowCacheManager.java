// Stand-in for the engine's app cache: an update really fetches the manifest and its entries, and
// remembers each manifest's text to tell a first caching, no change and a change apart.
package engine;

import com.amazon.android.chromium.content_extension.CacheManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.ReflectionHelpers;

@Implements(CacheManager.class)
public class ShadowCacheManager {
    private static final int NO_UPDATE = 2;
    private static final int UPDATED = 5;
    private static final int CACHED = 6;
    /** The manifest text of the latest update, by manifest URL. */
    private static final Map<String, String> sManifests = new HashMap<String, String>();

    @RealObject
    private CacheManager mRealObject;

    @Implementation
    protected void nativeUpdateAppCache(String documentUrl, String manifestUrl,
            CacheManager.UpdateAppCacheCallback callback) {
        ClassParameter<CacheManager.UpdateAppCacheCallback> to =
                ClassParameter.from(CacheManager.UpdateAppCacheCallback.class, callback);
        try {
            // The document URL is never read; only the manifest URL drives the update.
            URL base = new URL(manifestUrl);
            String manifest = new String(fetch(base), StandardCharsets.UTF_8);
            if (!manifest.startsWith("CACHE MANIFEST")) {
                throw new IOException(manifestUrl + " is not a cache manifest");
            }
            List<String> urls = new ArrayList<String>();
            String[] lines = manifest.split("\r\n|\n|\r");
            for (int i = 1; i < lines.length; i++) {
                String line = lines[i].trim();
                // Reading stops at the first NETWORK: or FALLBACK: header, so entries in a later
                // CACHE: section are skipped, although the application cache manifest format lets
                // sections come in any order.
                if (line.equals("NETWORK:") || line.equals("FALLBACK:")) break;
                if (line.isEmpty() || line.startsWith("#") || line.equals("CACHE:")) continue;
                urls.add(new URL(base, line).toString());
            }
            long totalBytes = 0;
            for (int i = 0; i < urls.size(); i++) {
                totalBytes += fetch(new URL(urls.get(i))).length;
                ReflectionHelpers.callInstanceMethod(mRealObject, "onProgress", to,
                        ClassParameter.from(String.class, urls.get(i)),
                        ClassParameter.from(int.class, urls.size()),
                        ClassParameter.from(int.class, i + 1));
            }
            String previous = sManifests.put(manifestUrl, manifest);
            int status = previous == null ? CACHED
                    : previous.equals(manifest) ? NO_UPDATE : UPDATED;
            ReflectionHelpers.callInstanceMethod(mRealObject, "onCompleted", to,
                    ClassParameter.from(int.class, status),
                    ClassParameter.from(String[].class, urls.toArray(new String[0])),
                    ClassParameter.from(long.class, totalBytes));
        } catch (IOException e) {
            ReflectionHelpers.callInstanceMethod(mRealObject, "onError", to,
                    ClassParameter.from(String.class, "cannot update " + manifestUrl + ": " + e));
        }
    }

    private static byte[] fetch(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }

    public static void reset() {
        sManifests.clear();
    }
}
