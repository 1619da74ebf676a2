// Stand-in for the YouTube Android Player API: initializes and takes calls, plays nothing.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    DEVELOPER_KEY_INVALID
}
