// Stand-in for the ExoPlayer 2.12 library: a player with no decoding (see README).
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

/** A cache folder; nothing is written to it because nothing is loaded. */
public final class SimpleCache implements Cache {
    @Deprecated
    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        cacheDir.mkdirs();
    }
}
