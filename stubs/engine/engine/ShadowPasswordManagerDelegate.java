// Stand-in for the engine's password manager peer: a handle, and the answer it is sent; a password
// to remember goes into the password store.
package engine;

import com.amazon.android.chromium.content_extension.PasswordManagerDelegate;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(PasswordManagerDelegate.class)
public class ShadowPasswordManagerDelegate {
    private static final Map<Integer, PasswordManagerDelegate> sByWebContents =
            new HashMap<Integer, PasswordManagerDelegate>();

    @RealObject
    private PasswordManagerDelegate mRealObject;
    public String answer;

    /** The peer made for a web contents. */
    public static PasswordManagerDelegate forWebContents(int webContents) {
        return sByWebContents.get(webContents);
    }

    @Implementation
    protected int nativeInit(int webContents) {
        sByWebContents.put(webContents, mRealObject);
        return NativeHandles.next();
    }

    @Implementation
    protected void nativeSavePasswordNotNow(int nativeDelegate, int id) {
        answer = "notNow:" + id;
    }

    @Implementation
    protected void nativeSavePasswordNever(int nativeDelegate, int id) {
        answer = "never:" + id;
    }

    @Implementation
    protected void nativeSavePasswordRemember(int nativeDelegate, int id) {
        answer = "remember:" + id;
        ShadowPasswordDataManager.remember(nativeDelegate + ":" + id);
    }

    public static void reset() {
        sByWebContents.clear();
    }
}
