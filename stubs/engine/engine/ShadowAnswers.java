// Stand-in for the engine's side of the prompts and requests it sends to Java: each answer it
// receives is kept, newest last.
package engine;

import com.amazon.android.chromium.content_extension.ContentGeolocationPermissionContext;
import com.amazon.android.chromium.content_extension.DevtoolsManager;
import com.amazon.android.chromium.content_extension.FileUploadHandler;
import com.amazon.android.chromium.content_extension.HttpAuthHandler;
import com.amazon.android.chromium.content_extension.MediaDevicePermissionsHandler;
import com.amazon.android.chromium.content_extension.PreconnectHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.chromium.content.browser.ContentJavaScriptDialog;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class ShadowAnswers {
    /**
     * The engine acts on each answer, but every nested shadow here only appends a string to this
     * one shared list, and Geolocation.reset clears answers of all kinds.
     */
    private static final List<String> sAnswers = new ArrayList<String>();

    /** The answers received so far, each as "what:details". */
    public static List<String> all() {
        return sAnswers;
    }

    /** The answer received last, or null. */
    public static String last() {
        return sAnswers.isEmpty() ? null : sAnswers.get(sAnswers.size() - 1);
    }

    static void add(String answer) {
        sAnswers.add(answer);
    }

    /** Geolocation prompt results. */
    @Implements(ContentGeolocationPermissionContext.class)
    public static class Geolocation {
        public static void reset() {
            sAnswers.clear();
        }

        @Implementation
        protected void nativeOnGeolocationPermissionResult(int nativeContext, String origin,
                int renderProcessId, int renderViewId, int bridgeId, boolean allowed,
                boolean remember) {
            add("geolocation:" + origin + " " + allowed + " " + remember);
        }
    }

    /** Media device prompt results. */
    @Implements(MediaDevicePermissionsHandler.class)
    public static class MediaDevices {
        @Implementation
        protected static void nativeOnMediaDevicePermissionsResult(String id, boolean audio,
                boolean video, int controller) {
            add("media:" + id + " " + audio + " " + video + " " + controller);
        }
    }

    /** HTTP authentication answers. */
    @Implements(HttpAuthHandler.class)
    public static class HttpAuth {
        @Implementation
        protected void nativeProceed(int nativeHandler, String username, String password) {
            add("auth:" + username + " " + password);
        }

        @Implementation
        protected void nativeCancel(int nativeHandler) {
            add("auth:cancel");
        }
    }

    /** Files chosen for upload. */
    @Implements(FileUploadHandler.class)
    public static class FileUpload {
        @Implementation
        protected void nativeOnFileSelected(int renderProcessId, int renderViewId, String path) {
            add("file:" + renderProcessId + " " + renderViewId + " " + path);
        }
    }

    /** JavaScript dialog answers. */
    @Implements(ContentJavaScriptDialog.class)
    public static class JavaScriptDialog {
        @Implementation
        protected void nativeJsDialogConfirm(int nativeDialog) {
            add("dialog:" + nativeDialog + " confirm");
        }

        @Implementation
        protected void nativeJsDialogCancel(int nativeDialog) {
            add("dialog:" + nativeDialog + " cancel");
        }

        @Implementation
        protected void nativeJsPromptConfirm(int nativeDialog, String value) {
            add("dialog:" + nativeDialog + " confirm " + value);
        }
    }

    /** Developer tools server requests. */
    @Implements(DevtoolsManager.class)
    public static class Devtools {
        @Implementation
        protected void nativeEnableDeveloperToolsTcp(int port) {
            add("devtools:tcp " + port);
        }

        @Implementation
        protected void nativeEnableDeveloperToolsUnix(String socketName) {
            add("devtools:unix " + socketName);
        }

        @Implementation
        protected void nativeDisableDeveloperTools() {
            add("devtools:off");
        }
    }

    /** Head-tracking samples. */
    @Implements(className = "org.chromium.content.browser.AmazonHeadTracking")
    public static class HeadTracking {
        @Implementation
        protected void nativeGotHeadTracking(int nativePtr, double angle, boolean faceDetected,
                boolean tracking, long rotation, long timestamp, double x, double y, double z) {
            // Face detection, tracking state, rotation and the x, y and z position are left out of
            // the record, so no test can see them.
            add("headtracking:" + nativePtr + " " + angle + " " + timestamp);
        }
    }

    /** Preconnect requests. */
    @Implements(PreconnectHelper.class)
    public static class Preconnect {
        @Implementation
        protected static void nativePreconnect(String[] keys, int[] values) {
            add("preconnect:" + Arrays.toString(keys) + " " + Arrays.toString(values));
        }
    }
}
