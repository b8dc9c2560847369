/*
 * Wraps a native JavaScript dialog handle in result objects that native code creates and hands
 * out. Each factory makes a fresh instance only to reach the instance-level native methods. The
 * returned anonymous result captures that instance and the handle. Its confirm, cancel, and, for
 * prompts, confirm-with-text each forward straight to the matching native call with that same
 * handle.
 */
package org.chromium.content.browser;

import org.chromium.base.CalledByNative;
import org.chromium.base.JNINamespace;

@JNINamespace("content")
public class ContentJavaScriptDialog {

    ContentJavaScriptDialog() { }

    @CalledByNative
    public static ContentJsResult createJsResult(final int nativeJavaScriptDialog) {
        // The handle is captured as a final value and passed back unchanged on each call, so
        // native code always receives the exact value it supplied here.
        final ContentJavaScriptDialog dialog = new ContentJavaScriptDialog();
        return new ContentJsResult() {
            @Override
            public final void confirm() {
                dialog.nativeJsDialogConfirm(nativeJavaScriptDialog);
            }
            @Override
            public final void cancel() {
                dialog.nativeJsDialogCancel(nativeJavaScriptDialog);
            }
        };
    }

    @CalledByNative
    public static ContentJsPromptResult createJsPromptResult(final int nativeJavaScriptDialog) {
        final ContentJavaScriptDialog dialog = new ContentJavaScriptDialog();
        return new ContentJsPromptResult() {
            @Override
            public final void confirm() {
                dialog.nativeJsDialogConfirm(nativeJavaScriptDialog);
            }
            @Override
            public final void cancel() {
                dialog.nativeJsDialogCancel(nativeJavaScriptDialog);
            }
            // Unlike the no-argument confirm, this overload also passes the text entered in the
            // prompt to native code along with the handle.
            @Override
            public void confirm(String value) {
                dialog.nativeJsPromptConfirm(nativeJavaScriptDialog, value);
            }
        };
    }

    private native void nativeJsDialogCancel(int nativePtr);
    private native void nativeJsDialogConfirm(int nativePtr);
    private native void nativeJsPromptConfirm(int nativePtr, String value);

}
