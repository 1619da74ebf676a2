// Stand-in for the ExoPlayer 2.12 library: a player with no decoding (see README).
package com.google.android.exoplayer2.upstream;

/** The stand-in player loads nothing, so data sources are never opened. */
public interface DataSource {
    interface Factory {
    }
}
