// Stand-in for the ExoPlayer 2.12 library: a player with no decoding (see README).
package com.google.android.exoplayer2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.util.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the playlist, the current window, the position and the play/pause state, and tells its
 * listeners as ExoPlayer does. Nothing is decoded: buffering ends on the next loop turn (for HLS
 * once the playlist is read: its variants are the tracks the track selector is given) and every
 * item lasts NOMINAL_DURATION_MS, the position running on SystemClock.elapsedRealtime.
 */
public class SimpleExoPlayer implements Player {
    private static final long NOMINAL_DURATION_MS = 180_000;

    public static final class Builder {
        private final Context context;
        @Nullable private TrackSelector trackSelector;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTrackSelector(TrackSelector trackSelector) {
            this.trackSelector = trackSelector;
            return this;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(trackSelector);
        }
    }

    private final Handler handler;
    @Nullable private final TrackSelector trackSelector;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<AnalyticsListener> analyticsListeners = new CopyOnWriteArraySet<>();
    private final List<MediaItem> items = new ArrayList<>();
    private final Runnable readyTask = this::onBuffered;
    private final Runnable endTask = this::onItemEnded;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int windowIndex;
    private long positionMs;
    private long positionTime;
    private int tracksWindow = C.INDEX_UNSET;
    @Nullable private MappedTrackInfo tracks;
    private int loadId;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private boolean released;

    private SimpleExoPlayer(@Nullable TrackSelector trackSelector) {
        this.trackSelector = trackSelector;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady && state == STATE_READY;
    }

    @Override
    public void play() {
        setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (released || this.playWhenReady == playWhenReady) {
            return;
        }
        syncPosition();
        this.playWhenReady = playWhenReady;
        stateChanged();
    }

    public void setMediaItem(MediaItem mediaItem) {
        setItems(Collections.singletonList(mediaItem));
    }

    public void setMediaSource(MediaSource mediaSource) {
        List<MediaItem> list = new ArrayList<>();
        // A concatenation is flattened into a fixed list, so sources added to it later never reach
        // this player, while the library's player follows such changes.
        collect(mediaSource, list);
        setItems(list);
    }

    @Deprecated
    public void prepare(MediaSource mediaSource) {
        setMediaSource(mediaSource);
        prepare();
    }

    public void addMediaItem(MediaItem mediaItem) {
        if (released) {
            return;
        }
        items.add(mediaItem);
        timelineChanged();
        // An empty prepared playlist is ENDED; its first item starts loading.
        if (items.size() == 1 && state != STATE_IDLE) {
            windowIndex = 0;
            positionMs = 0;
            rebuffer();
        }
    }

    public void clearMediaItems() {
        setItems(Collections.<MediaItem>emptyList());
    }

    public void prepare() {
        if (!released && state == STATE_IDLE) {
            rebuffer();
        }
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        if (released) {
            return;
        }
        if (windowIndex < 0 || (!items.isEmpty() && windowIndex >= items.size())) {
            // This is a plain IllegalStateException, while the library throws its
            // IllegalSeekPositionException subclass, so a catch of that subclass misses this
            // throw.
            throw new IllegalStateException("Illegal seek position: window " + windowIndex);
        }
        handler.removeCallbacks(endTask);
        this.windowIndex = windowIndex;
        this.positionMs = positionMs == C.TIME_UNSET ? 0 : Math.min(Math.max(0, positionMs), NOMINAL_DURATION_MS);
        positionTime = SystemClock.elapsedRealtime();
        for (EventListener l : listeners) {
            l.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        if (state != STATE_IDLE && !items.isEmpty()) {
            rebuffer();
        }
        for (EventListener l : listeners) {
            l.onSeekProcessed();
        }
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode != repeatMode) {
            this.repeatMode = repeatMode;
            for (EventListener l : listeners) {
                l.onRepeatModeChanged(repeatMode);
            }
        }
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public boolean hasNext() {
        // Repeat mode is ignored: on the last window with REPEAT_MODE_ALL the library reports true
        // and wraps to the first window, while this returns false.
        return windowIndex + 1 < items.size();
    }

    @Override
    public boolean hasPrevious() {
        // Repeat mode is ignored here as well, so the first window never wraps back to the last.
        return windowIndex > 0 && !items.isEmpty();
    }

    @Override
    public void next() {
        if (hasNext()) {
            seekTo(windowIndex + 1, 0);
        }
    }

    @Override
    public void previous() {
        if (hasPrevious() && getCurrentPosition() <= 3000) {
            seekTo(windowIndex - 1, 0);
        } else {
            seekTo(0);
        }
    }

    @Override
    public void stop() {
        stop(false);
    }

    @Override
    public void stop(boolean reset) {
        if (released) {
            return;
        }
        handler.removeCallbacks(readyTask);
        syncPosition();
        if (reset) {
            items.clear();
            windowIndex = 0;
            positionMs = 0;
            tracksWindow = C.INDEX_UNSET;
            timelineChanged();
        }
        setState(STATE_IDLE);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        syncPosition();
        state = STATE_IDLE;
        released = true;
        listeners.clear();
        analyticsListeners.clear();
    }

    @Override
    public int getMediaItemCount() {
        return items.size();
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public long getCurrentPosition() {
        if (!isPlaying()) {
            return positionMs;
        }
        return Math.min(NOMINAL_DURATION_MS, positionMs + SystemClock.elapsedRealtime() - positionTime);
    }

    public long getContentPosition() {
        return getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return items.isEmpty() ? C.TIME_UNSET : NOMINAL_DURATION_MS;
    }

    /** Nothing is loaded, so playback never fails. */
    @Nullable
    public ExoPlaybackException getPlaybackError() {
        return null;
    }

    public void setVolume(float volume) {
        // The value is only stored, since nothing is played, while the library scales its audio
        // output by it.
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    private static void collect(MediaSource source, List<MediaItem> out) {
        if (source instanceof ConcatenatingMediaSource) {
            for (MediaSource child : ((ConcatenatingMediaSource) source).getMediaSources()) {
                collect(child, out);
            }
        } else {
            out.add(source.getMediaItem());
        }
    }

    private void setItems(List<MediaItem> newItems) {
        if (released) {
            return;
        }
        items.clear();
        items.addAll(newItems);
        windowIndex = 0;
        positionMs = 0;
        positionTime = SystemClock.elapsedRealtime();
        tracksWindow = C.INDEX_UNSET;
        timelineChanged();
        if (state != STATE_IDLE) {
            rebuffer();
        }
    }

    /** BUFFERING until the next loop turn, or until an HLS playlist is read; an empty playlist is ENDED. */
    private void rebuffer() {
        handler.removeCallbacks(readyTask);
        setState(items.isEmpty() ? STATE_ENDED : STATE_BUFFERING);
        if (state != STATE_BUFFERING) {
            return;
        }
        Uri uri = items.get(windowIndex).playbackProperties.uri;
        int id = ++loadId;
        if (tracksWindow == windowIndex || Util.inferContentType(uri) != C.TYPE_HLS) {
            // A non-HLS item reports no tracks at all, unlike the library, which exposes the
            // media's own tracks.
            tracks = tracksWindow == windowIndex ? tracks : null;
            handler.post(readyTask);
            return;
        }
        new Thread(() -> {
            MappedTrackInfo info = loadHlsVariants(uri);
            handler.post(() -> {
                if (id == loadId) {
                    tracks = info;
                    onBuffered();
                }
            });
        }).start();
    }

    /**
     * The variants (#EXT-X-STREAM-INF) of an HLS master playlist as one group of a video renderer
     * (of the audio one when they give no resolution); null when there are none or it can't be read.
     */
    @Nullable
    private static MappedTrackInfo loadHlsVariants(Uri uri) {
        List<Format> formats = new ArrayList<>();
        boolean video = false;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(uri.toString()).openStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("#EXT-X-STREAM-INF:")) {
                    Matcher bandwidth = Pattern.compile("[:,]BANDWIDTH=(\\d+)").matcher(line);
                    Matcher resolution = Pattern.compile("RESOLUTION=\\d+x(\\d+)").matcher(line);
                    int height = resolution.find() ? Integer.parseInt(resolution.group(1)) : Format.NO_VALUE;
                    video |= height != Format.NO_VALUE;
                    formats.add(new Format.Builder().setHeight(height)
                            .setPeakBitrate(bandwidth.find() ? Integer.parseInt(bandwidth.group(1)) : Format.NO_VALUE).build());
                }
            }
        } catch (Exception e) {
            return null;
        }
        if (formats.isEmpty()) {
            return null;
        }
        TrackGroupArray groups = new TrackGroupArray(new TrackGroup(formats.toArray(new Format[0])));
        return new MappedTrackInfo(new int[] {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO},
                new TrackGroupArray[] {video ? groups : TrackGroupArray.EMPTY, video ? TrackGroupArray.EMPTY : groups});
    }

    private void onBuffered() {
        if (state != STATE_BUFFERING) {
            return;
        }
        if (tracksWindow != windowIndex) {
            tracksWindow = windowIndex;
            tracksChanged();
        }
        setState(STATE_READY);
    }

    private void onItemEnded() {
        if (!isPlaying()) {
            return;
        }
        syncPosition();
        int next = repeatMode == REPEAT_MODE_ONE ? windowIndex
                : hasNext() ? windowIndex + 1 : repeatMode == REPEAT_MODE_ALL ? 0 : C.INDEX_UNSET;
        if (next != C.INDEX_UNSET) {
            boolean changed = next != windowIndex;
            windowIndex = next;
            positionMs = 0;
            for (EventListener l : listeners) {
                l.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
            }
            if (changed) {
                tracksWindow = windowIndex;
                tracks = null;
                tracksChanged();
            }
            scheduleEnd();
        } else {
            positionMs = NOMINAL_DURATION_MS;
            setState(STATE_ENDED);
        }
    }

    private void setState(int newState) {
        syncPosition();
        if (newState == state) {
            scheduleEnd();
            return;
        }
        state = newState;
        stateChanged();
    }

    private void stateChanged() {
        AnalyticsListener.EventTime time = new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), windowIndex, positionMs);
        for (AnalyticsListener l : analyticsListeners) {
            l.onPlayerStateChanged(time, playWhenReady, state);
        }
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
        scheduleEnd();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endTask);
        if (isPlaying()) {
            handler.postDelayed(endTask, Math.max(0, NOMINAL_DURATION_MS - getCurrentPosition()));
        }
    }

    private void syncPosition() {
        positionMs = getCurrentPosition();
        positionTime = SystemClock.elapsedRealtime();
    }

    private void timelineChanged() {
        Timeline timeline = new Timeline(items.size());
        for (EventListener l : listeners) {
            // The manifest is always null, while the library passes the manifest of a
            // single-window timeline, such as an HLS playlist.
            l.onTimelineChanged(timeline, null, TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED);
        }
    }

    private void tracksChanged() {
        if (trackSelector != null) {
            // No selection is run: the library calls selectTracks before activating a selection,
            // while here the selector only receives the mapped info, which is null for non-HLS
            // items.
            trackSelector.onSelectionActivated(tracks);
        }
        TrackGroupArray groups = tracks == null ? TrackGroupArray.EMPTY : tracks.getTrackGroups(tracks.getTrackGroups(0).length > 0 ? 0 : 1);
        for (EventListener l : listeners) {
            // Selections are always empty, while the library reports the tracks it chose.
            l.onTracksChanged(groups, new TrackSelectionArray());
        }
    }
}
