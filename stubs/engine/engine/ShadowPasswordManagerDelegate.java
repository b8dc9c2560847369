// Stand-in for the engine's password manager peer: a handle, and the answer it is sent.
package engine;

import com.amazon.android.chromium.content_extension.PasswordManagerDelegate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PasswordManagerDelegate.class)
public class ShadowPasswordManagerDelegate {
    public String answer;

    @Implementation
    protected int nativeInit(int webContents) {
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
    }
}
