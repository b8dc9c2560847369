/*
 * Wraps a native snapshot object built from a web-contents handle and passes region captures to
 * it. The resulting bitmap goes to a callback supplied by the caller. The callback travels through
 * native code and comes back to the static onSnapshotReady, so this object keeps no list of
 * pending requests. Once native code calls onNativeDestroyed, the handle is zero and every later
 * capture throws.
 */
package com.amazon.android.chromium.content_extension;

import android.graphics.Bitmap;

import org.chromium.base.CalledByNative;
import org.chromium.base.JNINamespace;

@JNINamespace( "content_extension" )
public class SnapshotTaker
{
    public interface SnapshotReadyCallback
	{
        public void onSnapshotReady( Bitmap snapshot );
    }

    /**
     * The handle is returned by nativeInit. Zero means the native side is gone.
     */
    private int mNativeSnapshotTaker;

    public SnapshotTaker( int webContents )
	{
        mNativeSnapshotTaker = nativeInit( webContents );
    }

    @CalledByNative
    private void onNativeDestroyed( int nativeSnapshotTaker )
	{
        // Checks that native code reports the same handle this object received. The check runs
        // only when assertions are enabled.
        assert mNativeSnapshotTaker == nativeSnapshotTaker;
        mNativeSnapshotTaker = 0;
    }

    public void captureSnaphost( int originLeftDip,
                                 int originTopDip,
                                 int captureWidthDip,
                                 int captureHeightDip,
                                 int desiredWidth,
                                 int desiredHeight,
                                 SnapshotReadyCallback callback )
	{
        // The origin may be zero, but each size must be at least one. For example, origin (0,0)
        // with a capture width of 0 is rejected, while origin (0,0) with size 1x1 passes.
        if ( originLeftDip < 0 || originTopDip < 0 ||
             captureWidthDip <= 0 || captureHeightDip <= 0 ||
             desiredWidth <= 0 || desiredHeight <= 0 )
		{
            throw new IllegalArgumentException( "Invalid origin, width or height" );
		}
        if ( callback == null )
		{
            throw new IllegalArgumentException( "Invalid callback" );
		}
        // Argument errors are reported before the destroyed state, so bad input throws
        // IllegalArgumentException even after destruction.
        if ( mNativeSnapshotTaker == 0 )
		{
            throw new IllegalStateException( "Already destroyed" );
		}
        nativeCaptureSnapshot( mNativeSnapshotTaker,
                               originLeftDip,
                               originTopDip,
                               captureWidthDip,
                               captureHeightDip,
                               desiredWidth,
                               desiredHeight,
                               callback );
    }

    /**
     * Static so that native code can deliver a result using only the callback it was given, with
     * no need for this instance.
     */
    @CalledByNative
    private static void onSnapshotReady( SnapshotReadyCallback callback, Bitmap snapshot )
	{
        callback.onSnapshotReady( snapshot );
    }

    private native int nativeInit( int webContents );

    private native void nativeCaptureSnapshot( int NativeSnapshotTaker,
                                               int originLeftDip,
                                               int originTopDip,
                                               int captureWidthDip,
                                               int captureHeightDip,
                                               int desiredWidth,
                                               int desiredHeight,
                                               SnapshotReadyCallback callback );
}
