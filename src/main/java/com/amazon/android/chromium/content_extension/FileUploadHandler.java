package com.amazon.android.chromium.content_extension;

import org.chromium.base.JNINamespace;

@JNINamespace("content_extension")
/**
 * Handles the result of user's file selection for upload.
 */
public class FileUploadHandler {

    public FileUploadHandler() { }

    /**
     * Called when the user selects a file to upload.
     * @param render_process_id The RenderProcess id.
     * @param render_view_id The RenderView id.
     * @param file_path The file path selected.
     */
    public void onFileSelected(
            int render_process_id, int render_view_id, String file_path) {
        // The two ids identify the requesting render view to native code. No Java state is kept,
        // so any instance forwards the same way.
        nativeOnFileSelected(render_process_id, render_view_id, file_path);
    }

    private native void nativeOnFileSelected(
            int render_process_id, int render_view_id, String file_path);

}
