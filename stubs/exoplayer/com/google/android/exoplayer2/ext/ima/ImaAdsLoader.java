// Stand-in for the ExoPlayer 2.12 library: a player with no decoding (see README).
package com.google.android.exoplayer2.ext.ima;

import com.google.android.exoplayer2.source.ads.AdsLoader;

/** No ads are requested, so there is nothing to release. */
public final class ImaAdsLoader implements AdsLoader {
    private ImaAdsLoader() {
    }

    @Override
    public void release() {
    }
}
