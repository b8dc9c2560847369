package com.amazon.android.chromium.content_extension;

import android.util.Log;

import java.util.Map;

import org.chromium.base.CalledByNative;
import org.chromium.base.JNINamespace;

/**
 * Request Manager to send URL requests out of band of the regular request and response life cycle.
 * To use this class, implement the UrlRequestManagerCallback interface to receive the out of band
 * URL request response. Call UrlRequestManager.fireUrlRequest() to trigger an URL request. On request
 * completion, the callback method receiveOutOfBandUrlResponse() will be fired.
 *
 */
@JNINamespace("content_extension")
public class UrlRequestManager
{
    /**
     * Callback methods for notifying that a url request has completed.
     */
    public interface UrlRequestManagerCallback
    {
		/***
		 * Receives the response of an out of band URL request.
		 *
		 * @param headers
		 * @param success
		 * @param body
		 */
        void receiveOutOfBandUrlResponse(String headers, boolean success, byte[] body);
    }

    /**
     * It is 22 characters long, which is the value of ANDROID_ASSET_PATH_LENGTH.
     */
    public static final String ANDROID_ASSET_PATH = "file:///android_asset/";
    public static final int ANDROID_ASSET_PATH_LENGTH = ANDROID_ASSET_PATH.length();

    private static final String TAG = "UrlRequestManager";
    /**
     * Eagerly created single instance. The private constructor makes getInstance() the only way
     * in.
     */
    private static final UrlRequestManager INSTANCE = new UrlRequestManager();

    /**
     * Only one listener is kept. Setting a new one replaces the old one, and null turns dispatch
     * off.
     */
    private UrlRequestListener mListener = null;

    public static UrlRequestManager getInstance()
    {
        return INSTANCE;
    }

    private UrlRequestManager()
    {
    }

    /**
	 * Send an out of band request to the specified URL. Return result will be communicated back via the
	 * provided UrlRequestManagerCallback.
	 * 
     * @param method the request method
     * @param requestUrl the url
     * @param headers the request header
     * @param body byte array as request body
     * @param requestCallback the callback method which would be executed when the request is completed.
     */
    public void fireUrlRequest(String method, String requestUrl, Map<String, String> headers, byte[] body,
			UrlRequestManagerCallback requestCallback)
	{

        // Headers are flattened into "Name: value\r\n" lines in the map's iteration order. For
        // example, {Accept=text/html} becomes "Accept: text/html\r\n", and an empty map gives "".
        // The map itself must not be null.
        StringBuilder sb = new StringBuilder();
        for(Map.Entry<String, String> e : headers.entrySet())
		{
            sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }

		// The callback passes through native code and comes back as the first argument of
		// receiveUrlResponse.
		nativeFireUrlRequest(requestCallback, method, requestUrl, sb.toString(), body);
    }

    @CalledByNative
    public void receiveUrlResponse(UrlRequestManagerCallback callback, String headers, boolean success, byte[] body)
    {
		// A null callback only logs a warning, so the response is dropped without an exception.
		if( callback != null )
			callback.receiveOutOfBandUrlResponse(headers, success, body);
		else
			Log.w(UrlRequestManager.class.getName(), "Request listener is null for request.");
    }

    /**
     * Native method that sends the request.
     *
     * @param listener
     * @param method
     * @param requestUrl
     * @param headers
     * @param body
     */
    private native void nativeFireUrlRequest(UrlRequestManagerCallback listener, String method,
			String requestUrl, String headers, byte[] body );

   /**
	 * Methods of this class are triggered to communicate URL requests at multiple stages.
	 * Subscribe to this service to inspect the properties and headers of URL requests.
	 *
	 * If you don't need to support all of these methods, make a subclass of this class with only the subset that you
	 * wish to override. This class has default implementations that are ready to be overwritten.
     */
    public static abstract class UrlRequestListener
    {
		/**
		 * This method will be called each time a new url load request is intercepted.
		 *
		 * @param url The URL that was requested.
		 * @param method
		 * @param properties
		 * @param headers
		 */
        public void onBeforeUrlRequest( String url, String method, Map<String,String> properties, Map<String, String> headers )
		{
		}

        /**
		 * This method will be called each time before a url load request is completed successfully.
		 *
         * @param url
         * @param properties
         */
        public void onCompletedUrlRequest( String url, Map<String,String> properties )
		{
		}
    }

    /**
     * Set the UrlRequestListener.
     *
     * @param listener the listener for this UrlRequestManager
     */
    public synchronized void setUrlRequestListener(UrlRequestListener listener)
    {
        mListener = listener;
    }
	
    /**
	 * This method will be called each time a new url load request is intercepted.
	 *
	 * @param url The URL that was requested.
	 * @param method
	 * @param properties
	 * @param headers
	 */
    public synchronized void onBeforeUrlRequest( String url, String method, Map<String,String> properties, Map<String, String> headers )
	{
		// Dispatch holds this manager's lock, so setUrlRequestListener waits until a listener call
		// returns, and a listener is never swapped mid-call.
		if( mListener != null )
			mListener.onBeforeUrlRequest( url, method, properties, headers );
    }
	
    /**
	 * This method will be called each time before a url load request is completed successfully.
	 *
     * @param properties
     */
    public synchronized void onCompletedUrlRequest( String url, Map<String,String> properties )
	{
		if( mListener != null )
			mListener.onCompletedUrlRequest( url, properties );
    }
}
