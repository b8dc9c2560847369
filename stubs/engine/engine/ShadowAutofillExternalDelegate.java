// Stand-in for the engine's autofill peer: a handle, and the selection it is told of.
package engine;

import com.amazon.android.chromium.content_extension.AutofillExternalDelegate;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(AutofillExternalDelegate.class)
public class ShadowAutofillExternalDelegate {
    private static final Map<Integer, AutofillExternalDelegate> sByWebContents =
            new HashMap<Integer, AutofillExternalDelegate>();

    @RealObject
    private AutofillExternalDelegate mRealObject;
    public String selectedValue;
    public int selectedUniqueId;

    /** The peer made for a web contents. */
    public static AutofillExternalDelegate forWebContents(int webContents) {
        return sByWebContents.get(webContents);
    }

    @Implementation
    protected int nativeInit(int webContents) {
        sByWebContents.put(webContents, mRealObject);
        return NativeHandles.next();
    }

    @Implementation
    protected void nativeAutofillPopupSelected(int nativeDelegate, int listIndex, String value,
            int uniqueId) {
        // The list index and the delegate handle are ignored; only the value and the unique id are
        // kept.
        selectedValue = value;
        selectedUniqueId = uniqueId;
    }

    public static void reset() {
        sByWebContents.clear();
    }
}
