// Stand-in for the engine's preferences: keeps the two flags it is sent.
package engine;

import com.amazon.android.chromium.content_extension.ChromePreferences;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ChromePreferences.class)
public class ShadowChromePreferences {
    public boolean autofillEnabled;
    public boolean passwordManagerEnabled;

    /**
     * The web contents argument is ignored; each call just gets a new handle.
     */
    @Implementation
    protected int nativeInitChromePreferences(int webContents) {
        return NativeHandles.next();
    }

    @Implementation
    protected void nativeSetAutofillEnabled(int nativeChromePreferences, boolean value) {
        autofillEnabled = value;
    }

    @Implementation
    protected void nativeSetPasswordManagerEnabled(int nativeChromePreferences, boolean value) {
        passwordManagerEnabled = value;
    }
}
