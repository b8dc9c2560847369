package com.amazon.android.chromium.content_extension;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import com.amazon.device.print.DocumentInfo;
import com.amazon.device.print.PageInfo;
import com.amazon.device.print.PrintContext;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.chromium.base.CalledByNative;
import org.chromium.base.JNINamespace;

/**
 * Holds the Activity between print() and the native call to printPDF(). It is a single static
 * field, so only one print request can be pending at a time.
 */
@JNINamespace( "content_extension" )
public class PrintingHelper {
	
	// We need this to create print intent
    private static Activity activity = null;
	
    /**
	 * Sends the PDF to the PrintContext to execute the print operation.
     * @throws InvocationTargetException 
     * @throws IllegalAccessException 
     * @throws InstantiationException 
     * @throws NoSuchMethodException 
     * @throws ClassNotFoundException 
	 */
    @CalledByNative
    public static void printPDF(String path) throws ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        
    	try {
    		// Call print for PrintContext        
            // Create print context
    		PrintContext printContext = createPrintContext(activity);
    		
    		// Create URI from where we need to pull the document to print
            Uri uri = new Uri.Builder().scheme("file").path(path).build(); 
            // The path goes into a file URI unchanged, so it must be an absolute local path.
            Log.i(PrintingHelper.class.getName(), "AWV Printing URI: " +uri);
    
            // DocumentInfo is a "file" class that keeps all info about docs: 
            // mime type, file paths, printing options, etc.
            ArrayList<DocumentInfo> docList = new ArrayList<DocumentInfo>(1);
    
            // init document object with mime-type and doc usage
            DocumentInfo doc = new DocumentInfo("application/pdf", DocumentInfo.Type.DOCUMENT);
            
            // Appends page info to the document
            doc.appendPage(new PageInfo(uri));
            
            // Append doc to the list of DocumentInfo objects
            docList.add(doc); 
    
            // Execute a print job by the intent returned from the print session
            activity.startActivity(printContext.startFilePrintSession(docList));
    	} finally {
    		// The activity is dropped even when the print session throws, so each print() call
    		// leads to at most one print session.
    		activity = null;
    	}
    }

    /**
     * Create print context: 
     * web page doesn't have access to this context object. 
     * We do it manually.
     * 
     * @return printContext
     */
    public static PrintContext createPrintContext(Activity act) throws ClassNotFoundException, NoSuchMethodException, 
		 InstantiationException, IllegalAccessException, InvocationTargetException{
        // instead of simple creation of 
        // --- PrintContext printContext = new PrintContext(this, null);
        // need to load this class dynamically at runtime 
        // and reflectively find constructor for that class and call
        PrintContext pCtx;
        Class<?> cl;
        Constructor<?> con;
        
        // A Looper is prepared below only when this thread has none yet, so a later print whose
        // callback runs on the same thread works too.
        cl = Class.forName("com.amazon.device.print.PrintContext");
        // The constructor is looked up by its exact signature (Activity, PrintRequestCallbacks),
        // and null is passed for the callbacks.
        con = cl.getConstructor(Activity.class, PrintContext.PrintRequestCallbacks.class);
        
        // Initialize a Looper object on the current thread; that way PrintContext can do the
        // printing operation off the Main/UI Android thread of execution. See Android print sdk docs.
        if (Looper.myLooper() == null) Looper.prepare();
        pCtx = (PrintContext) con.newInstance(act, null);
        return pCtx;
    }
	
	/**
	 * Trigger printing initiation process. Failures are only logged and reported
	 * through the return value.
	 * 
	 * @param ctx
	 * @param webContents
	 * @return success
	 */
	public static boolean print( Context ctx, int webContents ) {
		boolean success = false;
		// This is reset first so that an early return never leaves the Activity from an earlier
		// call behind.
		activity = null;

		if ( !( ctx instanceof Activity ) ) {
			Log.e( PrintingHelper.class.getName(), "print(): ctx is not an activity" );
		}
		else if ( webContents == 0 ) {
			Log.e( PrintingHelper.class.getName(), "print(): webContents is 0" );
		}
		else {
			// printPDF, which native code calls, reads this field, so it must be set before
			// nativePrint starts the job.
			activity = (Activity) ctx;
			success = nativePrint( webContents );
			if ( !success ) {
				// No print follows a failed nativePrint, so the Activity is not kept.
				activity = null;
			}
		}

		return success;
	}
	
	private static native boolean nativePrint( int webContents );
}
