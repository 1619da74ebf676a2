// Stand-in for the ExoPlayer 2.12 library: a player with no decoding (see README).
package com.google.android.exoplayer2.drm;

/** No protected content is played, so no DRM session is ever opened. */
public final class FrameworkMediaDrm {
    private FrameworkMediaDrm() {
    }

    public void release() {
    }
}
