package gamma.com.android.org.chromium.media;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.visualon.AmazonPlayReady.AmznPlayer;
import com.visualon.OSMPPlayer.VOCommonPlayerAssetSelection;
import com.visualon.OSMPPlayer.VOOSMPInitParam;
import com.visualon.OSMPPlayer.VOOSMPType;

import gamma.com.android.org.chromium.android_webview.AwResource;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class wraps VisualON Media Player
 */
public class VOMediaPlayerBridgeImpl implements SurfaceHolder.Callback {
    /**
     * Applied once the license opens and again before every start().
     */
    private static final VOOSMPType.VO_OSMP_ASPECT_RATIO ASPECT_RATIO =
            VOOSMPType.VO_OSMP_ASPECT_RATIO.VO_OSMP_RATIO_AUTO;

    private long                mNativeMediaPlayerBridge;
    private Context             mContext;
    private VOMediaPlayerListenerImpl mListener = null;
    /**
     * Null when the native library folder was not found, and after release(). If init() or the
     * license fails, the player stays set and later calls still reach it.
     */
    private AmznPlayer          mVOPlayer       = null;
    private String              mURL            = null;
    private SurfaceView         mSurfaceView    = null;
    private SurfaceHolder       mSurfaceHolder  = null;

    /**
     * Constructs the bridge and initializes the VisualON player.
     *
     * @param nativeMediaPlayerBridge the native media player bridge
     * @param ctx the application context
     */
    public VOMediaPlayerBridgeImpl(long nativeMediaPlayerBridge, Context ctx) {
        mNativeMediaPlayerBridge = nativeMediaPlayerBridge;
        mContext = ctx;

        // Perform rest of VO media player initialization
        initializeAmznPlayer();
    }

    /**
     * Null-tolerant suffix test: two nulls match, one null does not, and a suffix longer than the
     * string does not. Example: "a.M3U8" against "m3u8" ignoring case compares from offset 6 - 4 =
     * 2 and matches.
     */
    private static boolean endsWith(String string, String suffix, boolean ignoreCase) {
        boolean result = false;
        if (string == null || suffix == null) {
            if (string == null && suffix == null) {
                result = true;
            }
        } else if (suffix.length() > string.length()) {
            result = false;
        } else {
            int strOffset = string.length() - suffix.length();
            result = string.regionMatches(ignoreCase, strOffset, suffix, 0, suffix.length());
        }
        return result;
    }

    private void initializeAmznPlayer() {
        Log.d("VOMediaPlayerBridgeImpl", "initializeAmznPlayer()");
        final VOOSMPType.VO_OSMP_PLAYER_ENGINE eEngineType =
            VOOSMPType.VO_OSMP_PLAYER_ENGINE.VO_OSMP_VOME2_PLAYER;
        // The player needs the directory holding the VisualON native libraries.
        String soPath = getNativeLibraryDirectoryFor("vodl") + "/";
        // getNativeLibraryDirectoryFor() returns "" on failure, which becomes "/" after the
        // appended slash.
        if ("/".equals(soPath)) {
            Log.e("VOMediaPlayerBridgeImpl", "Can't locate VisualON .so(s) path");
        } else {
            // Initialize VOOSMPInitParam
            VOOSMPInitParam initParam = new VOOSMPInitParam();
            initParam.setContext(mContext);
            initParam.setLibraryPath(soPath);

            // Now we can instantiate amznPlayer objects
            mVOPlayer = new AmznPlayer();
            // The player object is kept even when init fails.
            if (VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE != mVOPlayer.init(eEngineType, initParam)) {
                Log.e("VOMediaPlayerBridgeImpl", "VOMediaPlayer NOT initialized.");
            } else {
                Log.d("VOMediaPlayerBridgeImpl", "VOMediaPlayer initialized.");

                // Disable the DVR position by default.
                mVOPlayer.enableLiveStreamingDVRPosition(false);

                // In the presence of a license file, open it.
                byte[] vo_license_data = AwResource.getVisualONLicense();
                // The pre-agreed license and aspect ratio are applied only after the license
                // content is accepted. Otherwise the failure is just logged.
                if (null != vo_license_data &&
                   VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE == mVOPlayer.setLicenseContent(vo_license_data)) {
                    // Set PreAgreed license string
                    mVOPlayer.setPreAgreedLicense("VISUALON-LICENSE-PLACEHOLDER");
                    mVOPlayer.setVideoAspectRatio(ASPECT_RATIO);
                    Log.d("VOMediaPlayerBridgeImpl", "VO license opened successfuly");
                } else
                    Log.e("VOMediaPlayerBridgeImpl", "Failed to get VisualON license file. Playback will NOT work.");
            }
        }
    }
    /**
     * Detaches this object from the native media player bridge.
     */
    public void destroy() {
        Log.d("VOMediaPlayerBridgeImpl", ":destroy()");
        mNativeMediaPlayerBridge = 0;
    }

    /**
     * Only signals the player; w and h are logged, not passed on.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (mVOPlayer != null) {
            Log.d("VOMediaPlayerBridgeImpl", "surfaceChanged: w/h: " + w + "/" + h);
            // Tell the VisualON player that the surface change is done
            mVOPlayer.setSurfaceChangeFinished();
        }
    }

    /* Initialize the surface view */
    public void setSurfaceView(SurfaceView surfaceView) {
        // Ignored while the player or view is null. The size comes from the last measure pass, so
        // it is 0 if the view has not been laid out. If a URL is already set, opening starts here.
        if ((mVOPlayer != null) && (surfaceView != null)) {
            mSurfaceView = surfaceView;
            mVOPlayer.setView(mSurfaceView);
            if (mSurfaceHolder != null) mSurfaceHolder.removeCallback(this);
            mSurfaceHolder = mSurfaceView.getHolder();
            if (mSurfaceHolder != null) mSurfaceHolder.addCallback(this);
            Log.d("VOMediaPlayerBridgeImpl", "setSurfaceView() w/h: "+ mSurfaceView.getMeasuredWidth() +"/"+ mSurfaceView.getMeasuredHeight());
            mVOPlayer.setViewSize( mSurfaceView.getMeasuredWidth(), mSurfaceView.getMeasuredHeight());

            // If a data source is already set, start preparing it
            if (mURL != null)
                prepareAsync();
        }
        return;
    }

    /**
     * Returns false only without a player. With the URL or view missing it returns true and does
     * nothing. Each passing call starts a new thread, which reads mURL when it runs and does
     * nothing if the player was released by then. Failure is only logged; success notifies the
     * listener.
     */
    public boolean prepareAsync() throws IllegalStateException {
        boolean result = true;
        Log.d("VOMediaPlayerBridgeImpl", ":prepareAsync()");

        if (mVOPlayer == null) {
            result = false;
        } else if ((mURL != null) && (mSurfaceView != null)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    VOOSMPType.VO_OSMP_RETURN_CODE theResultOfOpen = VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
                    String theNameOfSourceToOpen = mURL;
                    AmznPlayer player = mVOPlayer;
                    if (player == null) return;

                    theResultOfOpen = player.open(
                            theNameOfSourceToOpen
                           ,VOOSMPType.VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC
                           ,VOOSMPType.VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_AUTO_DETECT
                           ,null
                    );
                    if (VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE == theResultOfOpen) {
                        if (mListener != null)
                            mListener.NotifyOpenCallSuccess();
                    } else
                        Log.e("VOMediaPlayerBridgeImpl",
                                "::prepareAsync() Error: " + theResultOfOpen);
                }
            }).start();
        }
        return result;
    }

    /**
     * True only in the PLAYING status, and false without a player.
     */
    public boolean isPlaying() {
        boolean result = false;
        if (mVOPlayer != null) {
            if (mVOPlayer.getPlayerStatus() ==
                 VOOSMPType.VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) {
                result = true;
            }
            Log.d("VOMediaPlayerBridgeImpl", "isPlaying() : " + result);
        }
        return result;
    }

    public int getVideoWidth() {
        return (mVOPlayer != null) ? getVideoDimension("width") : 0;
    }

    public int getVideoHeight() {
        return (mVOPlayer != null) ? getVideoDimension("height") : 0;
    }

    public int getCurrentPosition() {
        int result = 0;
        if (mVOPlayer != null) {
            long pos = mVOPlayer.getPosition();
            if (mVOPlayer.isLiveStreaming()) {
            }
            // The long position is narrowed to int, so values outside int range wrap.
            result = (int)pos;
        }
        return result;
    }

    public int getDuration() {
        int result = 0;
        if (mVOPlayer != null) {
            long duration = mVOPlayer.getDuration();
            // A duration of 0 falls back to the span between min and max position. Example: min
            // 1000, max 61000 gives 60000. The result is narrowed to int.
            if(duration == 0) {
                duration = mVOPlayer.getMaxPosition() - mVOPlayer.getMinPosition();
            }
            Log.d("VOMediaPlayerBridgeImpl", ":getDuration() duration = " + duration);
            result = (int)duration;
        }
        return result;
    }

    public void release() {
        Log.d("VOMediaPlayerBridgeImpl", ":release()");
        // Order matters: stop before close, close before destroy.
        if (mVOPlayer != null) {
            // Stop is called before close
            mVOPlayer.stop();
            // Close current media file
            mVOPlayer.close();
            // After that release mem
            mVOPlayer.destroy();
            mVOPlayer = null;
        }
        if (mSurfaceHolder != null) mSurfaceHolder.removeCallback(this);
    }

    public void setVolume(double volume) {
        Log.d("VOMediaPlayerBridgeImpl", ":setVolume(" + volume + ")");
        if (mVOPlayer != null) {
            // The value is only narrowed to float; no range mapping is applied.
            mVOPlayer.setVolume((float) volume);
        }
    }

    public void start() {
        Log.d("VOMediaPlayerBridgeImpl", ":start()");
        if (mVOPlayer != null) {
            // The aspect ratio is set again before every start.
            mVOPlayer.setVideoAspectRatio(ASPECT_RATIO);
            mVOPlayer.start();
        }
    }

    public void pause() {
        Log.d("VOMediaPlayerBridgeImpl", ":pause()");
        if (mVOPlayer != null) mVOPlayer.pause();
    }

    public void seekTo(int timeMs) throws IllegalStateException {
        Log.d("VOMediaPlayerBridgeImpl", ":seekTo() " + timeMs);
        if (mVOPlayer != null) mVOPlayer.setPosition(timeMs);
    }

    public boolean setDataSource(
            Context context, String url, String cookies, String userAgent, boolean hideUrlLogging) {
        boolean result = true;
        // The URL is kept even without a player, which makes the call return false.
        mURL = url;
        if (mVOPlayer == null)
            result = false;
        else {
            // A case-insensitive "m3u8" suffix selects the AES128 DRM library; every other URL
            // gets the media-crypto one.
            if (endsWith(url, "m3u8", true))
                mVOPlayer.setDRMLibrary("voDRM_VisualOn_AES128", "voGetDRMAPI");
            else
                mVOPlayer.setDRMLibrary("voDRMMediaCrypto", "voGetDRMAPI");
        }
        return result;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("VOMediaPlayerBridgeImpl", ":surfaceCreated()");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("VOMediaPlayerBridgeImpl", ":surfaceDestroyed()");
    }

    /**
     * Reads the first video track's properties. Keys other than width and height give 0. If the
     * key repeats, the last value wins. An empty or non-numeric value gives 0. Property values
     * must be Strings.
     */
    private int getVideoDimension(final String key) {
        Log.d("VOMediaPlayerBridgeImpl", ":getVideoDimension() " + key);
        int result = 0;
        if ("width".equals(key) || "height".equals(key)) {
            if (mVOPlayer.getVideoCount() < 0) {
                result = 0;
            } else {
                VOCommonPlayerAssetSelection.VOOSMPAssetProperty videoProperty = mVOPlayer.getVideoProperty(0);
                if (videoProperty == null) {
                    result = 0;
                } else {
                    String dimension = "";
                    int loop, count = videoProperty.getPropertyCount();
                    for (loop = 0; loop < count; loop++) {
                        if (videoProperty.getKey(loop).equals(key)) {
                            dimension= (String)videoProperty.getValue(loop);
                        }
                    }
                    try {
                        result = Integer.parseInt(dimension);
                    } catch (NumberFormatException e) {
                        Log.w("VOMediaPlayerBridgeImpl", key + " = unknown; reporting 0");
                        result = 0;
                    }
                }
            }
        }
        return result;
    }

    public void setListener(VOMediaPlayerListenerImpl listener) {
        Log.d("VOMediaPlayerBridgeImpl", ":setListener()");
        // Setting the same listener again does nothing, and without a player the listener is not
        // stored.
        if ((mVOPlayer != null) && (mListener != listener)) {
            mListener = listener;
            mVOPlayer.setOnEventListener(listener);
        }
    }

    /**
    * Uses reflection on ClassLoader.findLibrary to locate a native library,
    * because VisualON requires the folder that contains the native .so libraries.
    *
    * @param libraryName The name of one of the native .so libraries in the
    *     native lib folder.
    * @return Folder containing the native .so library -or- "" on error.
    */
    private String getNativeLibraryDirectoryFor(String libraryName) {
        Method m = null;
        try {
            // findLibrary is protected, hence setAccessible. Invoking it on the concrete loader
            // runs that loader's override. The name omits the lib prefix and the .so suffix.
            m = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
            m.setAccessible(true);
        } catch (NoSuchMethodException ex) {
            Log.w("VOMediaPlayerBridgeImpl", "No method: " + ex.getMessage());
        }
        // Find the library, and get the path
        if (m != null) {
            try {
                String voLibPath = (String)m.invoke(VOMediaPlayerBridgeImpl.class.getClassLoader(),
                                             libraryName);
                if (voLibPath != null) {
                    // We have the path to the library. Return parent.
                    return new File(voLibPath).getParent();
                }
            } catch (IllegalAccessException ex) {
                Log.w("VOMediaPlayerBridgeImpl", "Cannot call method: " + ex.getMessage());
            } catch (InvocationTargetException ex) {
                Log.w("VOMediaPlayerBridgeImpl", "Cannot call method: " + ex.getMessage());
            }
        }

        return "";
    }
}
