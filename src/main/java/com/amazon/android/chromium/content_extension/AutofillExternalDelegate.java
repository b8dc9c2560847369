package com.amazon.android.chromium.content_extension;

import org.chromium.base.CalledByNative;
import org.chromium.base.JNINamespace;

@JNINamespace("content_extension")
/**
 * Creates a service that calls to a client to show an autofill popup menu
 * using a suggestion list from native Chromium. The client is responsible
 * for providing the menu to pick autofill suggestions and sending the users
 * selection back to the AutofillExternalDelegate.
 */
public class AutofillExternalDelegate {
    /**
     * The native peer is created once here and its handle is never replaced, so every later call
     * into native code uses this value.
     */
    public AutofillExternalDelegate(int webContentsAndroidPtr) {
        mNativeAutofillExternalDelegate = nativeInit(webContentsAndroidPtr);
    }

    /**
     * Set the autofill suggestions for the client to display in a popup menu
     * @param amazonSuggestions the autofill suggestions
     */
    @CalledByNative
    public void openAutofillPopup(AmazonAutofillSuggestion[] amazonSuggestions) {
      // No-op
    }

    /**
     * Called when we dismiss the autofill popup
     */
    @CalledByNative
    public void closeAutofillPopup() {
      // No-op
    }

    /**
     * Called to set the rectangle the autofill popup is anchored to.
     * @param x_dip that is the x coordinate of the view in DIP
     * @param y_dip that is the y coordinate of the view in DIP
     * @param width_dip that is the width of the view in DIP
     * @param height_dip that is the height of the view in DIP
     */
    @CalledByNative
    public void setAutofillAnchorRect(float x_dip, float y_dip, float width_dip, float height_dip) {
      // No-op
    }

    /**
     * Called by the client when the user selects an autofill item.
     * @param listIndex index of the item selected.
     * @param value that of the item selected.
     * @param uniqueId that of the item selected.
     */
    public final void autofillPopupSelected(int listIndex, String value, int uniqueId) {
        // A zero handle means native initialization returned nothing; the selection is then
        // dropped rather than sent to native code with an invalid handle.
        if (mNativeAutofillExternalDelegate != 0) {
            nativeAutofillPopupSelected(mNativeAutofillExternalDelegate, listIndex, value, uniqueId);
        }
    }

    /**
     * Natively create an AmazonAutofillSuggestion for the client
     * @param name that of the label of the suggestion
     * @param label that of the category of the suggestion
     * @param uid that of the unique id number of the autofill item
     * @return an AmazonAutofill suggestion
     */
    @CalledByNative
    private static AmazonAutofillSuggestion createAutofillSuggestion(String name,
                                                                     String label,
                                                                     int uid) {
        // Native code builds each suggestion through this factory; the name, label and id pass
        // through unchanged.
        return new AmazonAutofillSuggestion(name, label, uid);
    }

    private native int nativeInit(int webContentsAndroidPtr);
    private native void nativeAutofillPopupSelected(int nativeAutofillExternalDelegate,
                                                    int listIndex, String value, int uniqueId);

    /**
     * Handle to the native peer, held as a Java int; zero means there is none.
     */
    private final int mNativeAutofillExternalDelegate;
}
