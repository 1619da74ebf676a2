// Stand-in for the Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
// methods: android-all 15 lacks it, so WallpaperManager could not load in tests without it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
