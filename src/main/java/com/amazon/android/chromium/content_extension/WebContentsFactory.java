/*
 * Static bridge to native code for web contents, each one identified by the int handle that
 * creation returns. Callers pass that handle back to destroy the contents, attach delegates, or
 * ask whether it is incognito. The only check done in Java is at creation.
 */
package com.amazon.android.chromium.content_extension;

import org.chromium.base.JNINamespace;
import org.chromium.content.components.navigation_interception.InterceptNavigationDelegate;

@JNINamespace( "content_extension" )
public class WebContentsFactory
{
    public static int createWebContents( boolean incognito )
	{
        int result = nativeCreateWebContents( incognito );
        // A zero handle from native code means creation failed. Throwing here means callers never
        // receive zero as a valid handle.
        if ( result == 0 )
		{
            throw new NullPointerException( "unable to create native web contents" );
		}
        return result;
    }

    public static void destroyWebContents( int webContents )
    {
        nativeDestroyWebContents( webContents );
    }

    /**
     * Passes the contents delegate, the IO-thread client and the navigation interceptor to native
     * code in one call for the given handle.
     */
    public static void setWebContentsDelegate( WebContentsDelegate delegate,
											   int webContents,
                                               ContentsIoThreadClient io_thread_client,
                                               InterceptNavigationDelegate intercept_delegate )
	{
        nativeSetWebContentsDelegate( delegate, webContents, io_thread_client, intercept_delegate );
    }

    public static boolean isWebContentsIncognito( int webContents )
	{
		return nativeIsWebContentsIncognito( webContents );
	}

    private static native int nativeCreateWebContents( boolean incognito );

    private static native void nativeDestroyWebContents( int webContents );
	
    private static native void nativeSetWebContentsDelegate( WebContentsDelegate delegate,
															 int nativeWebContents,
                                                             ContentsIoThreadClient io_thread_client,
                                                             InterceptNavigationDelegate intercept_delegate );
    private static native boolean nativeIsWebContentsIncognito( int nativeWebContents );
}
