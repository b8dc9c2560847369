/*
 * Gives a video view its context and its user-facing playback strings. Each string getter looks
 * the text up again from the held context's string resources on every call, and nothing is cached.
 */
package org.chromium.content.browser;

import android.content.Context;

import org.chromium.content.R;

public class ApplicationContentVideoViewDelegate implements ContentVideoViewContextDelegate {

    private Context mContext;

    /**
     * The context is stored as given and is not checked, so it must be non-null for any string
     * getter below to work.
     */
    public ApplicationContentVideoViewDelegate(Context context) {
        mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getPlayBackErrorText() {
        // This is the text for the invalid progressive playback error, separate from the
        // unknown-error text returned next.
        return mContext.getString(R.string.media_player_error_text_invalid_progressive_playback);
    }

    @Override
    public String getUnknownErrorText() {
        return mContext.getString(R.string.media_player_error_text_unknown);
    }

    @Override
    public String getErrorButton() {
        return mContext.getString(R.string.media_player_error_button);
    }

    @Override
    public String getErrorTitle() {
        return mContext.getString(R.string.media_player_error_title);
    }

    @Override
    public String getVideoLoadingText() {
        return mContext.getString(R.string.media_player_loading_video);
    }
}
