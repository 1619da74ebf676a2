// Stand-in for the ExoPlayer 2.12 library: a player with no decoding (see README).
package com.google.android.exoplayer2;

import android.content.Context;

/** Nothing is decoded, so there are no renderers to make; the stand-in players never use this. */
public class DefaultRenderersFactory {
    public static final int EXTENSION_RENDERER_MODE_OFF = 0;
    public static final int EXTENSION_RENDERER_MODE_ON = 1;

    public DefaultRenderersFactory(Context context, int extensionRendererMode) {
    }
}
