package com.solritix.app.wallpaper

/**
 * Enumeration of wallpaper targets.
 */
enum class WallpaperTarget {
    /**
     * Stored in work input by name, so renaming changes queued data.
     */
    HOME_SCREEN,
    LOCK_SCREEN,
    BOTH
}
