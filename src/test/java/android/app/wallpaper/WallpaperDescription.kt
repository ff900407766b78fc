// Test-only stand-in: an SDK 36 class that Robolectric 4.18.1 names; not part of the app.
package android.app.wallpaper

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its methods; SDK 35
 * lacks it, so WallpaperManager cannot load without it. Nothing calls it.
 */
class WallpaperDescription
