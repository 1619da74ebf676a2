// Stand-in for the ExoPlayer 2.12 library: a player with no decoding (see README).
package com.google.android.exoplayer2.util;

import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

/** Logs the player's state changes to logcat. */
public class EventLogger implements AnalyticsListener {
    private static final String TAG = "EventLogger";
    private static final String[] STATES = {"?", "IDLE", "BUFFERING", "READY", "ENDED"};

    public EventLogger(@Nullable MappingTrackSelector trackSelector) {
    }

    @Override
    public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
        Log.d(TAG, "state [window=" + eventTime.windowIndex + ", pos=" + eventTime.currentPlaybackPositionMs
                + "ms, " + playWhenReady + ", " + STATES[playbackState] + "]");
    }
}
