// Stand-in for the engine's autofill peer: a handle, and the selection it is told of.
package engine;

import com.amazon.android.chromium.content_extension.AutofillExternalDelegate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AutofillExternalDelegate.class)
public class ShadowAutofillExternalDelegate {
    public String selectedValue;
    public int selectedUniqueId;

    @Implementation
    protected int nativeInit(int webContents) {
        return NativeHandles.next();
    }

    @Implementation
    protected void nativeAutofillPopupSelected(int nativeDelegate, int listIndex, String value,
            int uniqueId) {
        selectedValue = value;
        selectedUniqueId = uniqueId;
    }
}
