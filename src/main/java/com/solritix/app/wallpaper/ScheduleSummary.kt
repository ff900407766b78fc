/*
 * Holds a snapshot of the wallpaper schedule and cache state, with derived properties that turn
 * raw minutes, timestamps and cache figures into display labels. The relative-time labels read the
 * clock each time they are accessed, so their text changes without the data changing.
 */
package com.solritix.app.wallpaper

import com.solritix.app.data.model.WallpaperSwitchMode

/**
 * Summary of the current wallpaper schedule state.
 */
data class ScheduleSummary(
    val switchMode: WallpaperSwitchMode,
    val isActive: Boolean,
    val intervalMinutes: Long,
    val poolSize: Int,
    val currentIndex: Int,
    val target: WallpaperTarget,
    val isAutoApplyEnabled: Boolean,
    val isMemorySwitchEnabled: Boolean,
    val lastSwitchMillis: Long,
    val activeWallpaperLabel: String?,
    val cachedImageCount: Int = 0,
    val cacheSizeMb: Float = 0f,
    val lastCacheSyncMillis: Long = 0L
) {
    /**
     * Uses the matching label from INTERVAL_OPTIONS, or a raw fallback, so 45 minutes with no
     * match gives 45min.
     */
    val intervalLabel: String
        get() = WallpaperSchedulePreferences.INTERVAL_OPTIONS
            .find { it.first == intervalMinutes }?.second
            ?: "${intervalMinutes}min"

    val lastSwitchFormatted: String
        get() {
            // A value of 0 means no switch has happened yet.
            if (lastSwitchMillis == 0L) return "Never"
            // Integer division floors each bucket, so 7,200,000 ms gives 2h ago and 90,000,000 ms
            // gives 1d ago; a future timestamp gives a negative diff and shows Just now.
            val diff = System.currentTimeMillis() - lastSwitchMillis
            return when {
                diff < 60_000 -> "Just now"
                diff < 3_600_000 -> "${diff / 60_000}min ago"
                diff < 86_400_000 -> "${diff / 3_600_000}h ago"
                else -> "${diff / 86_400_000}d ago"
            }
        }
    
    /**
     * Uses the same buckets and the same 0-means-never rule as lastSwitchFormatted.
     */
    val lastCacheSyncFormatted: String
        get() {
            if (lastCacheSyncMillis == 0L) return "Never"
            val diff = System.currentTimeMillis() - lastCacheSyncMillis
            return when {
                diff < 60_000 -> "Just now"
                diff < 3_600_000 -> "${diff / 60_000}min ago"
                diff < 86_400_000 -> "${diff / 3_600_000}h ago"
                else -> "${diff / 86_400_000}d ago"
            }
        }
    
    /**
     * The size is formatted with the default locale to one decimal place, so 12 images at 3.456f
     * gives 12 images (3.5 MB).
     */
    val cacheStatusLabel: String
        get() = if (cachedImageCount > 0) {
            "$cachedImageCount images (${"%.1f".format(cacheSizeMb)} MB)"
        } else {
            "No cached images"
        }
}
