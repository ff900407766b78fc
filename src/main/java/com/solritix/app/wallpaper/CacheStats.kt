/*
 * Holds a snapshot of the image cache and derives its size in mebibytes (bytes divided by
 * 1,048,576) and a short label for how long ago it last synced.
 */
package com.solritix.app.wallpaper

/**
 * Snapshot of wallpaper image cache statistics.
 */
data class CacheStats(
    val fileCount: Int,
    val totalSizeBytes: Long,
    val lastSyncMillis: Long
) {
    val totalSizeMb: Float get() = totalSizeBytes / (1024f * 1024f)

    val lastSyncFormatted: String
        get() {
            if (lastSyncMillis == 0L) return "Never"
            val diff = System.currentTimeMillis() - lastSyncMillis
            return when {
                diff < 60_000 -> "Just now"
                // Integer division truncates, so a difference of 150,000 ms shows as "2min ago".
                diff < 3_600_000 -> "${diff / 60_000}min ago"
                diff < 86_400_000 -> "${diff / 3_600_000}h ago"
                else -> "${diff / 86_400_000}d ago"
            }
        }
}
