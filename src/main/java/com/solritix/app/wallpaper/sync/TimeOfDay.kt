package com.solritix.app.wallpaper.sync

/**
 * Momento del día
 */
enum class TimeOfDay {
    /**
     * Listed in daily order; reordering changes ordinals and comparisons.
     */
    MORNING,
    AFTERNOON,
    EVENING,
    NIGHT
}
