// Stand-in for the ExoPlayer 2.12 library: a player with no decoding (see README).
package com.google.android.exoplayer2.upstream;

import androidx.annotation.Nullable;

/** The stand-in player loads nothing, so data sources are never opened. */
public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {
    public DefaultHttpDataSourceFactory(String userAgent) {
    }

    public DefaultHttpDataSourceFactory(String userAgent, @Nullable TransferListener listener) {
    }
}
