/*
 * Translates player engine callbacks into calls on a VOMediaPlayerListener proxy. Opening is
 * asynchronous: the owner reports its own successful open call through NotifyOpenCallSuccess, and
 * the engine reports open-finished through onVOEvent. Both signals are turned into messages for
 * one Handler, so the two success flags are only touched on that Handler's thread. Prepared is
 * reported once both flags are set, in either order, while an open failure clears the flags and
 * reports an error. Completion, buffering, seek, size change and error events skip the Handler and
 * go straight to the proxy on the calling thread.
 */
package gamma.com.android.org.chromium.media;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.visualon.OSMPPlayer.VOCommonPlayerListener;
import com.visualon.OSMPPlayer.VOOSMPType;

/**
 * Implementation of MediaPlayer listener
 */
class VOMediaPlayerListenerImpl implements VOCommonPlayerListener {
    private static final String TAG = "VOMediaPlayerListenerImpl";

    /**
     * Set only in the constructor; every forwarded event dereferences it directly.
     */
    private VOMediaPlayerListener mMediaPlayerListenerProxy = null;

    // Prepared is reported only once both the open call and its callback have succeeded
    private boolean mIsOpenCallbackSuccess = false;
    private boolean mIsOpenCallSuccess = false;
    /**
     * Message codes used only inside mVOAsyncOpenHandler; they only need to be distinct from each
     * other.
     */
    private static final int MSG_OPEN_CALLBACK_SUCCESS = 1;
    private static final int MSG_OPEN_CALL_SUCCESS = 2;
    private static final int MSG_OPEN_FAILED = 3;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this listener, and that thread must have a Looper. All of the open
     * sequence's flag updates, prepared reports and failure reports run there.
     */
    private Handler mVOAsyncOpenHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_OPEN_CALLBACK_SUCCESS:
                    Log.d(TAG, "MSG_OPEN_CALLBACK_SUCCESS");
                    mIsOpenCallbackSuccess = true;
                    notifyOnMediaPrepared();
                    break;

                case MSG_OPEN_CALL_SUCCESS:
                    Log.d(TAG, "MSG_OPEN_CALL_SUCCESS");
                    mIsOpenCallSuccess = true;
                    notifyOnMediaPrepared();
                    break;

                case MSG_OPEN_FAILED:
                    Log.d(TAG, "MSG_OPEN_FAILED");
                    mIsOpenCallbackSuccess = false;
                    mIsOpenCallSuccess = false;
                    // The flags are cleared first so that a success that arrived before this
                    // failure cannot later pair with another success and report prepared.
                    mMediaPlayerListenerProxy.onMediaError(0);
                    break;

                default:
                    Log.d(TAG, "MSG UNKNOWN");
            }
        }

        // Trace: the call-success message arrives first and sets mIsOpenCallSuccess, but the
        // callback flag is still false, so nothing is reported; when the callback-success message
        // follows, both flags are true and prepared fires once.
        private void notifyOnMediaPrepared()
        {
            if (mIsOpenCallSuccess && mIsOpenCallbackSuccess)
            {
                // The flags are reset before notifying so that a later open must deliver both
                // signals again before prepared is reported.
                mIsOpenCallbackSuccess = false;
                mIsOpenCallSuccess = false;
                mMediaPlayerListenerProxy.onMediaPrepared();
            }
        }
    };

    public VOMediaPlayerListenerImpl(VOMediaPlayerListener mediaPlayerListenerProxy)
    {
        mMediaPlayerListenerProxy = mediaPlayerListenerProxy;
    }

    /**
     * Called by the owner after its own open call succeeds; it posts a message rather than setting
     * the flag directly, which serializes it with the engine's open-finished callback on the
     * Handler thread.
     */
    public void NotifyOpenCallSuccess()
    {
        Message msg = mVOAsyncOpenHandler.obtainMessage(MSG_OPEN_CALL_SUCCESS);
        mVOAsyncOpenHandler.sendMessage(msg);
    }

    @Override
    public VOOSMPType.VO_OSMP_RETURN_CODE onVOEvent(VO_OSMP_CB_EVENT_ID id,
                                         int nParam1,
                                         int nParam2,
                                         Object obj) {
        // Only open-finished is routed through the Handler; every other case calls the proxy
        // synchronously on whichever thread the engine calls back on.
        switch(id)
        {
            case VO_OSMP_SRC_CB_OPEN_FINISHED:
            {
                Log.d(TAG, "VO_OSMP_SRC_CB_OPEN_FINISHED");
                Message msg;
                // nParam1 carries the open result; any value other than that of VO_OSMP_ERR_NONE
                // is treated as a failed open.
                if(nParam1 == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue())
                {
                    msg = mVOAsyncOpenHandler.obtainMessage(MSG_OPEN_CALLBACK_SUCCESS);
                }
                else
                {
                    msg = mVOAsyncOpenHandler.obtainMessage(MSG_OPEN_FAILED);
                }
                mVOAsyncOpenHandler.sendMessage(msg);
            }
            break;

            case VO_OSMP_CB_PLAY_COMPLETE:
            {
                Log.d(TAG, "VO_OSMP_CB_PLAY_COMPLETE");
                mMediaPlayerListenerProxy.onPlaybackComplete();
            }
            break;

            case VO_OSMP_CB_VIDEO_START_BUFFER:
            {
                Log.d(TAG, "VO_OSMP_CB_VIDEO_START_BUFFER");
                // Buffering start reports 0 and buffering stop reports 100, for both audio and
                // video, so the proxy sees intermediate values only from progressive-download
                // percent events.
                mMediaPlayerListenerProxy.onBufferingUpdate(0);
            }
            break;

            case VO_OSMP_CB_AUDIO_START_BUFFER:
            {
                Log.d(TAG, "VO_OSMP_CB_AUDIO_START_BUFFER");
                mMediaPlayerListenerProxy.onBufferingUpdate(0);
            }
            break;

            case VO_OSMP_CB_VIDEO_STOP_BUFFER:
            {
                Log.d(TAG, "VO_OSMP_CB_VIDEO_STOP_BUFFER");
                mMediaPlayerListenerProxy.onBufferingUpdate(100);
            }
            break;

            case VO_OSMP_CB_AUDIO_STOP_BUFFER:
            {
                Log.d(TAG, "VO_OSMP_CB_AUDIO_STOP_BUFFER");
                mMediaPlayerListenerProxy.onBufferingUpdate(100);
            }
            break;

            case VO_OSMP_CB_SEEK_COMPLETE:
            {
                Log.d(TAG, "VO_OSMP_CB_SEEK_COMPLETE");
                mMediaPlayerListenerProxy.onSeekComplete();
            }
            break;

            case VO_OSMP_CB_VIDEO_SIZE_CHANGED:
            {
                Log.d(TAG, "VO_OSMP_CB_VIDEO_SIZE_CHANGED(" + nParam1
                        + "," + nParam2+ ")");
                mMediaPlayerListenerProxy.onVideoSizeChanged(nParam1, nParam2);
            }
            break;

            case VO_OSMP_SRC_CB_PD_DOWNLOAD_POSITION:
            {
                // The download position is only logged and is not forwarded.
                Log.d(TAG, "VO_OSMP_SRC_CB_PD_DOWNLOAD_POSITION(" + nParam1
                        + "," + nParam2+ ")");
            }
            break;

            case VO_OSMP_SRC_CB_PD_BUFFERING_PERCENT:
            {
                Log.d(TAG, "VO_OSMP_SRC_CB_PD_BUFFERING_PERCENT(" + nParam1
                        + "," + nParam2+ ")");
                // nParam1 is passed through unchanged as the buffering percentage.
                mMediaPlayerListenerProxy.onBufferingUpdate(nParam1);
            }
            break;

            //Error cases
            case VO_OSMP_CB_ERROR:
            case VO_OSMP_SRC_CB_RTSP_ERROR:
            case VO_OSMP_SRC_CB_DOWNLOAD_FAIL:
            case VO_OSMP_SRC_CB_DRM_FAIL:
            case VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR:
            case VO_OSMP_SRC_CB_DRM_NOT_SECURE:
            case VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL:
            case VO_OSMP_CB_LICENSE_FAIL:
            case VO_OSMP_CB_CODEC_NOT_SUPPORT:
            case VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR:
            {
                // Every error in this group reports code 0, the same code a failed open uses.
                mMediaPlayerListenerProxy.onMediaError(0);
            }
            break;
            // Connection errors
            case VO_OSMP_SRC_CB_CONNECTION_LOSS:
            case VO_OSMP_SRC_CB_CONNECTION_FAIL:
            case VO_OSMP_SRC_CB_CONNECTION_REJECTED:
            case VO_OSMP_SRC_CB_CONNECTION_TIMEOUT:
            {
                // Connection problems report code 3 instead, which lets the proxy tell them apart
                // from the other errors.
                mMediaPlayerListenerProxy.onMediaError(3);
            }
            break;

            default:
                Log.d(TAG, "Unhandled event id:" + id);
        }

        // VO_OSMP_ERR_NONE is returned for every event, whether it was handled or not.
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VOOSMPType.VO_OSMP_RETURN_CODE onVOSyncEvent(VO_OSMP_CB_SYNC_EVENT_ID id,
                                             int nParam1,
                                             int nParam2,
                                             Object obj) {
        // Sync events are ignored and always answered with success.
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }
}
