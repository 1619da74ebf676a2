// Stand-in for the ExoPlayer 2.12 library: a player with no decoding (see README).
package com.google.android.exoplayer2;

import android.net.Uri;

/**
 * Holds only the URI, without the library's id, metadata or clipping.
 */
public final class MediaItem {
    public static final class PlaybackProperties {
        public final Uri uri;

        PlaybackProperties(Uri uri) {
            this.uri = uri;
        }
    }

    public final PlaybackProperties playbackProperties;

    private MediaItem(Uri uri) {
        playbackProperties = new PlaybackProperties(uri);
    }

    public static MediaItem fromUri(String uri) {
        return fromUri(Uri.parse(uri));
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(uri);
    }
}
