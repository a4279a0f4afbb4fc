package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in a method signature; the
 * SDK 35 android-all jar lacks it, so WallpaperManager could not initialise under the tests. An
 * empty class lets the shadow load; nothing on SDK 35 uses it.
 */
public final class WallpaperDescription {
}
