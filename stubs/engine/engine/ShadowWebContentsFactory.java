// Stand-in for the engine's web contents: handles, their incognito flag and what is attached.
package engine;

import com.amazon.android.chromium.content_extension.ContentsIoThreadClient;
import com.amazon.android.chromium.content_extension.WebContentsDelegate;
import com.amazon.android.chromium.content_extension.WebContentsFactory;

import java.util.HashMap;
import java.util.Map;

import org.chromium.content.components.navigation_interception.InterceptNavigationDelegate;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WebContentsFactory.class)
public class ShadowWebContentsFactory {
    /** What native code holds for one web contents. */
    public static class Contents {
        public final boolean incognito;
        public WebContentsDelegate delegate;
        public ContentsIoThreadClient ioThreadClient;
        public InterceptNavigationDelegate interceptDelegate;

        Contents(boolean incognito) {
            this.incognito = incognito;
        }
    }

    private static final Map<Integer, Contents> sContents = new HashMap<Integer, Contents>();
    private static int sLastCreated;

    /** The handle made last. */
    public static int lastCreated() {
        return sLastCreated;
    }

    /** The web contents behind a live handle, or null. */
    public static Contents get(int webContents) {
        return sContents.get(webContents);
    }

    @Implementation
    protected static int nativeCreateWebContents(boolean incognito) {
        int handle = NativeHandles.next();
        sContents.put(handle, new Contents(incognito));
        sLastCreated = handle;
        return handle;
    }

    @Implementation
    protected static void nativeDestroyWebContents(int webContents) {
        sContents.remove(webContents);
    }

    @Implementation
    protected static void nativeSetWebContentsDelegate(WebContentsDelegate delegate,
            int webContents, ContentsIoThreadClient ioThreadClient,
            InterceptNavigationDelegate interceptDelegate) {
        Contents contents = sContents.get(webContents);
        contents.delegate = delegate;
        contents.ioThreadClient = ioThreadClient;
        contents.interceptDelegate = interceptDelegate;
    }

    @Implementation
    protected static boolean nativeIsWebContentsIncognito(int webContents) {
        Contents contents = sContents.get(webContents);
        return contents != null && contents.incognito;
    }

    public static void reset() {
        sContents.clear();
    }
}
