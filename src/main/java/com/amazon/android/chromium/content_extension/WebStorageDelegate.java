package com.amazon.android.chromium.content_extension;

import org.chromium.base.CalledByNative;
import org.chromium.base.JNINamespace;

/**
 * Every operation is forwarded to native code. Results come back through the callbacks on the
 * private methods below, which native code calls.
 */
@JNINamespace( "content_extension" )
public class WebStorageDelegate
{
    public interface GetUsageForOriginCallback
	{
        void finishGetUsageForOrigin( long usageInBytes );
    }

    /**
     * The callback given to getOrigins comes back from native code as the first argument of
     * addOrigin and finishGetOrigins.
     */
    public interface GetOriginsCallback
	{
        void addOrigin( String origin, long usageInBytes, long quotaInBytes );
        void finishGetOrigins();
    }

    /**
	 * Delete an origin and all associated data (databases, local storage...).
	 *
     * @param origin
     */
    public void deleteOrigin( String origin )
	{
        nativeDeleteOrigin( origin );
    }

    /**
	 * Delete all databases and local storage.
	 */
    public void deleteAllData()
	{
        nativeDeleteAllData();
    }

    /**
	 * Invoke <code>callback</code> with the set of all known origins.
     * @param callback
     */
    public void getOrigins( GetOriginsCallback callback )
	{
        nativeGetOrigins( callback );
    }

    /**
	 * Get the storage usage for an origin. Invoke <code>callback</code> with the result.
	 *
     * @param origin
     * @param callback
     */
    public void getUsageForOrigin( String origin, GetUsageForOriginCallback callback)
	{
        nativeGetUsageForOrigin( origin, callback );
    }

    @CalledByNative
    private void addOrigin( GetOriginsCallback callback, String origin, long usage, long quota)
	{
        // Unlike receiveUrlResponse, there is no null check here, so the callback passed to
        // getOrigins must not be null.
        callback.addOrigin( origin, usage, quota );
    }

    @CalledByNative
    private void finishGetOrigins( GetOriginsCallback callback )
	{
        callback.finishGetOrigins();
    }

    @CalledByNative
    private void finishGetUsageForOrigin( GetUsageForOriginCallback callback, long usage )
	{
        // The callback passed to getUsageForOrigin must not be null, because it is invoked here
        // without a check.
        callback.finishGetUsageForOrigin( usage );
    }

    private native void nativeDeleteAllData();

    private native void nativeDeleteOrigin( String origin );

    private native void nativeGetOrigins( GetOriginsCallback callback );

    private native void nativeGetUsageForOrigin( String origin, GetUsageForOriginCallback callback );
}
