// Stand-in for the ExoPlayer 2.12 library: a player with no decoding (see README).
package com.google.android.exoplayer2;

/** The format of a track: what an HLS master playlist tells of a variant. */
public final class Format {
    public static final int NO_VALUE = -1;

    public final int bitrate;
    public final int height;

    private Format(int bitrate, int height) {
        this.bitrate = bitrate;
        this.height = height;
    }

    public static final class Builder {
        private int peakBitrate = NO_VALUE;
        private int height = NO_VALUE;

        public Builder setPeakBitrate(int peakBitrate) {
            this.peakBitrate = peakBitrate;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Format build() {
            return new Format(peakBitrate, height);
        }
    }
}
