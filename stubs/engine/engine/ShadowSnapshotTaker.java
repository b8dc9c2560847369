// Stand-in for the engine's snapshot peer; the renderer is not rebuilt, so a capture is a blank
// bitmap of the desired size.
package engine;

import android.graphics.Bitmap;

import com.amazon.android.chromium.content_extension.SnapshotTaker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.ReflectionHelpers;

@Implements(SnapshotTaker.class)
public class ShadowSnapshotTaker {
    @Implementation
    protected int nativeInit(int webContents) {
        return NativeHandles.next();
    }

    @Implementation
    protected void nativeCaptureSnapshot(int nativeSnapshotTaker, int originLeftDip,
            int originTopDip, int captureWidthDip, int captureHeightDip, int desiredWidth,
            int desiredHeight, SnapshotTaker.SnapshotReadyCallback callback) {
        // The origin and the capture size are ignored; only the desired size sets the size of the
        // blank bitmap.
        Bitmap bitmap = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
        ReflectionHelpers.callStaticMethod(SnapshotTaker.class, "onSnapshotReady",
                ClassParameter.from(SnapshotTaker.SnapshotReadyCallback.class, callback),
                ClassParameter.from(Bitmap.class, bitmap));
    }
}
