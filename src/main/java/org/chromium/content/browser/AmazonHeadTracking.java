package org.chromium.content.browser;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.headtracking.HeadTrackingEvent;
import com.amazon.headtracking.HeadTrackingListener;
import com.amazon.headtracking.HeadTrackingListenerConfiguration;
import com.amazon.headtracking.HeadTrackingManager;

import java.lang.ref.WeakReference;

import org.chromium.base.CalledByNative;
import org.chromium.base.JNINamespace;

/**
 * Singleton bridge between the head-tracking manager and native code. Events reach native only
 * while mNativePtr is non-zero.
 */
@JNINamespace("content")
class AmazonHeadTracking implements HeadTrackingListener {
    private static final String TAG = "AmazonHT";
    private static AmazonHeadTracking sSingleton = null;
    private static Object sSingletonLock = new Object();
    private WeakReference<Activity> mActivity;
    private Object mHandlerLock = new Object();
    private HeadTrackingManager mHeadTrackingManager;
    private HeadTrackingListenerConfiguration mHeadTrackingConfig;
    private Handler mHandler;
    private Thread mThread;
    /**
     * Count of outstanding registrations. The listener is registered with the manager on the step
     * from 0 to 1 and unregistered on the step from 1 to 0.
     */
    private int mListenerCount = 0;
    /**
     * Zero means there is no native receiver. Guarded by mNativePtrLock.
     */
    private int mNativePtr;
    private Object mNativePtrLock = new Object();
    /**
     * Requested event rate. It is read only when the listener configuration is first built.
     */
    private int mHeadTrackingRate = 30;

    /**
     * Returns the singleton, creating it if needed, and assigns the given activity to it.
     * 1) Check if activity has changed, and reset old instance, if any.
     * 2) Update local mActivity
     */
    public static AmazonHeadTracking getInstance(Activity activity) {
      // Creating the instance and assigning the activity share one lock, so two callers cannot
      // create two instances.
      synchronized (sSingletonLock) {
        if (sSingleton == null) {
          sSingleton = new AmazonHeadTracking();
        }
        AmazonHeadTracking singleton = sSingleton;
        singleton.setActivity(activity);
        return singleton;
      }
    }

    /**
     * Set the activity.
     * @param activity  Must not be null.
     */
    private void setActivity(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity is NULL.");
        }
        // The first assignment only stores the activity. Passing the same activity again changes
        // nothing.
        if (mActivity == null) {
            mActivity = new WeakReference<Activity>(activity);
        } else if (mActivity.get() == activity) {
            Log.w(TAG, "Activity already assigned:" + activity);
        } else {
            Log.i(TAG, "HeadTrack activity changed! AndroidManifest may need launchMode=\"singleTask\" and configChanges=\"orientation|...\"");
            // A forced unregister drops every registration on the old manager and resets the count
            // to 0. The whole change holds mNativePtrLock, so a start() from native cannot register
            // on the old manager in between.
            synchronized (mNativePtrLock) {
              unregisterForHeadTracking(true /* forceUnregister */);
              synchronized (sSingletonLock) {
                // Clearing the cached manager makes getHeadTrackingManager build a new one for the
                // new activity.
                mHeadTrackingManager = null;
                mActivity = new WeakReference<Activity>(activity);
                // A live native receiver means a page is still listening, so registration is
                // repeated on the new manager, taking the count from 0 to 1.
                if (mNativePtr != 0) {
                    Log.d(TAG, "HeadTrack activity change: attempting to re-connect to HTML5/JS.");
                    registerForHeadTracking();
                } else {
                    Log.d(TAG, "HeadTrack activity change: HTML5/JS page (re)load/start required for HT.");
                }
              }
            }
        }
    }

    /** Called from native. */
    @CalledByNative
    public boolean start(int nativePtr) {
      boolean result = false;
      synchronized(mNativePtrLock) {
        // Drops any previous receiver and its registration first, so repeated starts do not keep
        // raising the count.
        stop(); // just in case there was an old leftovers...
        if (registerForHeadTracking()) {
          // Set only after registration succeeds. On failure mNativePtr stays 0 and events are not
          // forwarded.
          mNativePtr = nativePtr;
          result = true;
        }
      }
      return result;
    }

    /** Called from native. */
    @CalledByNative
    public void stop() {
      synchronized(mNativePtrLock) {
        // Only the first stop after a start releases a registration. Later calls do nothing.
        if (mNativePtr != 0) {
          mNativePtr = 0;
          unregisterForHeadTracking(false /* forceUnregister */);
        }
      }
    }

    @Override
    /** Native Bridge call implementation - should be fast and wake the native thread as
     * opposed to "doing much to the data". */
    public void onHeadTrackingEvent(final HeadTrackingEvent headTrackingEvent) {
      // Runs on the handler thread. The lock keeps stop() from clearing the pointer between the
      // check and the native call.
      synchronized (mNativePtrLock) {
        if (mNativePtr != 0) {
          nativeGotHeadTracking(mNativePtr, headTrackingEvent.headInclinationAngle_deg, // double
              headTrackingEvent.isFaceDetected, headTrackingEvent.isTracking,
              headTrackingEvent.rotation, headTrackingEvent.timestamp_nsecs, // long
              headTrackingEvent.x_mm, headTrackingEvent.y_mm, headTrackingEvent.z_mm); // double
        } else {
          Log.e(TAG, "onHeadTrackingEvent: nowhere to send it");
          // An event with no receiver releases one registration, so the listener is removed once
          // the count reaches 0.
          unregisterForHeadTracking(false /* forceUnregister */);
        }
      }
    }

    private native void nativeGotHeadTracking(int nativePtr, double headInclinationAngle, boolean isFaceDetected, boolean isTracking, long rotation, long timestamp_nsecs, double x_mm, double y_mm, double z_mm);


    ////////////////////////////
    // Helper methods, etc... //
    ////////////////////////////
    private HeadTrackingManager getHeadTrackingManager() {
        // Cached until setActivity sees a different activity.
        if (mHeadTrackingManager != null) {
            return mHeadTrackingManager;
        } else if (mActivity != null && mActivity.get() != null) {
            mHeadTrackingManager = HeadTrackingManager.createInstance(mActivity.get());
            return mHeadTrackingManager;
        } else {
            Log.e(TAG, "Can not create htManager without a valid activity");
            return null;
        }
    }

    private void unregisterForHeadTracking(boolean forceUnregister) {
      HeadTrackingManager htManager;
      if ((htManager = getHeadTrackingManager()) == null) {
        Log.e(TAG, "Failed to unregister: no htManager");
      } else {
        if (forceUnregister) {
          // Removes the listener however many registrations are outstanding.
          htManager.unregisterListener(this);
          mListenerCount = 0;
        } else {
          // Only unregister once the last registration has been released.
          if (mListenerCount >= 1) {
            mListenerCount--;
            if (mListenerCount == 0) {
              htManager.unregisterListener(this);
            }
          }
        }
      }
    }

    private boolean registerForHeadTracking() {
      HeadTrackingManager manager = null;
      if ((manager = getHeadTrackingManager()) != null) {
        try {
          // The configuration, with its rate and handler, is built once and reused across later
          // activities and managers.
          if (mHeadTrackingConfig == null) {
            mHeadTrackingConfig = new HeadTrackingListenerConfiguration();
            mHeadTrackingConfig.setRate(mHeadTrackingRate);
            mHeadTrackingConfig.setHandler(getHandler());
          }
        } catch (Exception e) {
          Log.e(TAG, "HeadTrackingListenerConfiguration: IllegalArgumentException");
          return false;
        }
        // A count of zero or less means the listener is not registered with the manager, so
        // register it and restart the count at 1.
        if (mListenerCount <= 0) {
          manager.registerListener(this, mHeadTrackingConfig);
          mListenerCount = 1;
        } else {
          mListenerCount++;
        }
        return true;
      }
      return false;
    }

    private Handler getHandler() {
      synchronized (mHandlerLock) {
        // A single looper thread is started for the singleton.
        if (mThread == null) {
          // Looper thread whose Handler is published through setHandler. getHandler blocks until
          // that happens.
          mThread = new Thread(new Runnable() {
            @Override
            public void run() {
              Looper.prepare();
              setHandler(new Handler());
              Looper.loop();
            }
          });
          mThread.start();
        }
        // Waiting in a loop guards against wakeups that arrive before the handler is set.
        while (mHandler == null) {
          try {
            mHandlerLock.wait();
          } catch (InterruptedException ie) {
            return null;
          }
        }
        return mHandler;
      }
    }

    private void setHandler(Handler handler) {
      synchronized (mHandlerLock) {
        mHandler = handler;
        mHandlerLock.notify();
      }
    }

    /**
     * Returns the existing instance of HT.
     * @return singleton if it exists (it will NOT make it on demand.)
     */
    @CalledByNative
    private static AmazonHeadTracking getInstanceNative() {
      synchronized (sSingletonLock) {
        // Only logs. Callers must handle a null result.
        if (sSingleton == null) {
          Log.e(TAG, "No HT singleton, and getInstanceNative should not create it.");
        }
        return sSingleton;
      }
    }

    // --------------------------------------------------------------------------------------------
    /** Use 'getInstance()' - do not create on random/native threads. */
    private AmazonHeadTracking() { }
}
