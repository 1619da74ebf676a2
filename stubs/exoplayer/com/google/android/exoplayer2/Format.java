// Stand-in for the ExoPlayer 2.12 library: a player with no decoding (see README).
package com.google.android.exoplayer2;

/** The format of a track; the stand-in never has tracks, so none is made. */
public final class Format {
    public static final int NO_VALUE = -1;

    public final int bitrate;
    public final int height;

    private Format(int bitrate, int height) {
        this.bitrate = bitrate;
        this.height = height;
    }
}
