// Stand-in for the device print service: a print session is the intent that shows the documents.
package com.amazon.device.print;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PrintContext {
    /**
     * Told how a print request goes.
     */
    public interface PrintRequestCallbacks {
    }

    public static final String ACTION_PRINT = "com.amazon.device.print.PRINT";

    private final Activity mActivity;

    public PrintContext(Activity activity, PrintRequestCallbacks callbacks) {
        mActivity = activity;
    }

    /**
     * The intent of a session printing the first page of the first document.
     */
    public Intent startFilePrintSession(ArrayList<DocumentInfo> documents) {
        DocumentInfo document = documents.get(0);
        return new Intent(ACTION_PRINT).setDataAndType(document.getPages().get(0).getUri(),
                document.getMimeType());
    }
}
