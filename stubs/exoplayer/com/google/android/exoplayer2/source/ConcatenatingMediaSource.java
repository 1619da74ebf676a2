// Stand-in for the ExoPlayer 2.12 library: a player with no decoding (see README).
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;

import java.util.ArrayList;
import java.util.List;

/** A playlist of sources; the player plays them one after another. */
public final class ConcatenatingMediaSource implements MediaSource {
    private static final MediaItem PLACEHOLDER = MediaItem.fromUri("");
    private final List<MediaSource> sources = new ArrayList<>();

    public synchronized void addMediaSource(MediaSource mediaSource) {
        sources.add(mediaSource);
    }

    public synchronized List<MediaSource> getMediaSources() {
        return new ArrayList<>(sources);
    }

    @Override
    public MediaItem getMediaItem() {
        return PLACEHOLDER;
    }
}
