/*
 * Closed set of one-off signals for the wallpaper detail screen; object cases carry no data, while
 * class cases carry an error message or image URLs.
 */
package com.solritix.app.ui.wallpaper

/**
 * 事件
 */
sealed class WallpaperDetailEvent {
    data object LoginRequired : WallpaperDetailEvent()
    data object PremiumRequired : WallpaperDetailEvent()
    data object DownloadSuccess : WallpaperDetailEvent()
    /** 显示目标选择对话框 */
    data object ShowTargetSelection : WallpaperDetailEvent()
    /** 设置成功 */
    data object WallpaperSetSuccess : WallpaperDetailEvent()
    /** 设置失败 */
    data class WallpaperSetError(val message: String) : WallpaperDetailEvent()
    /**
     * Carries the URLs the rotation setup screen starts from.
     */
    data class NavigateToRotationConfig(val imageUrls: List<String>) : WallpaperDetailEvent()
    /**
     * Carries the URL list to be reordered.
     */
    data class NavigateToImageReorder(val imageUrls: List<String>) : WallpaperDetailEvent()
}
