package com.solritix.app.wallpaper

/**
 * Result of a wallpaper operation.
 */
sealed class WallpaperResult {
    data object Success : WallpaperResult()
    /**
     * exception is null when the failure has no underlying throwable.
     */
    data class Error(val message: String, val exception: Throwable? = null) : WallpaperResult()
}
