// Stand-in for the ExoPlayer 2.12 library: a player with no decoding (see README).
package com.google.android.exoplayer2.trackselection;

import androidx.annotation.Nullable;

public abstract class TrackSelector {
    /** The player hands over the tracks of the item it plays (null when none are known). */
    public abstract void onSelectionActivated(@Nullable Object info);
}
