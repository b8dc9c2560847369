/*
 * Holds a MIME type, an encoding and a resource body that is read fully into memory when the
 * object is built, and hands all three to native code through its getters. The constructor reads
 * the stream in 4096-byte chunks and then closes it. Bytes read before a read error are still kept
 * as the body.
 */
package com.amazon.android.chromium.content_extension;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.chromium.base.CalledByNative;
import org.chromium.base.JNINamespace;

@JNINamespace( "content_extension" )
public class SimpleWebResourceResponse
{
	private static final String TAG = "SimpleWebResourceResponse";
	private static final int BUFFER_SIZE = 4096;

	private final String mEncoding;
	private final String mMimeType;
	private byte[] mData;
	
    public SimpleWebResourceResponse( String mimeType, String encoding, InputStream data )
	{
		mEncoding = encoding;
		mMimeType = mimeType;
		
		if ( data != null )
		{
				byte[] buffer = new byte[ BUFFER_SIZE ];
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				try
				{

					int bytesRead = 0;
					bytesRead = data.read( buffer, 0, BUFFER_SIZE );

					// A read returns -1 at the end of the stream, which ends the loop. A read of
					// zero bytes writes nothing, and the loop keeps going.
					while ( bytesRead >= 0 )
					{
						if ( bytesRead > 0 )
							output.write( buffer, 0, bytesRead );
						
						bytesRead = data.read( buffer, 0, BUFFER_SIZE );
					}
				}
				catch ( IOException e )
				{
					Log.e( TAG, "Error while reading resource", e );
				}
				finally
				{
					try
					{
						data.close();
					}
					catch ( IOException e )
					{
						Log.e( TAG, "Error while closing resource", e );
					}
					
					try
					{
						mData = output.toByteArray();
						output.close();
					}
					catch ( IOException e )
					{
						Log.e( TAG, "Error while closing resource", e );
						mData = new byte[ 0 ];
					}
				}
			}
		else
		{
			// With no stream, the body is an empty array, so native code gets zero bytes instead
			// of null.
			mData = new byte[ 0 ];
		}
	}

    @CalledByNative
    public byte[] getData()
    {
		return mData;
	}

    @CalledByNative
    public String getEncoding()
    {
        return mEncoding;
    }

    @CalledByNative
    public String getMimeType()
    {
        return mMimeType;
    }
}
