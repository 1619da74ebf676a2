// Stand-in for the ExoPlayer 2.12 library: a player with no decoding (see README).
package com.google.android.exoplayer2.upstream.cache;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSource;

/** The stand-in player loads nothing, so data sources are never opened. */
@Deprecated
public final class CacheDataSourceFactory implements DataSource.Factory {
    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory, DataSource.Factory cacheReadDataSourceFactory,
                                  @Nullable DataSink.Factory cacheWriteDataSinkFactory, int flags,
                                  @Nullable CacheDataSource.EventListener eventListener) {
    }
}
