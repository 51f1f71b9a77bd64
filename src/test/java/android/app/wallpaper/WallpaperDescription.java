// Stand-in for the SDK 36 class android.app.wallpaper.WallpaperDescription, which the tests' SDK 35
// lacks: Robolectric 4.18.1's ShadowWallpaperManager names it in its methods, so without it no test
// can load WallpaperManager. Only its name is needed; nothing on SDK 35 makes one.
package android.app.wallpaper;

/**
 * Declared final with no members, so nothing can subclass it or call anything on it.
 */
public final class WallpaperDescription {
}
