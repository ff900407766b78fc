package com.solritix.app.wallpaper.sync

/**
 * Callback interface for wallpaper state changes.
 */
interface WallpaperStateListener {
    /**
     * Each callback receives the new value after the change.
     */
    fun onTimeOfDayChanged(timeOfDay: TimeOfDay)
    fun onLowPowerModeChanged(isLowPower: Boolean)
    fun onScreenStateChanged(isOn: Boolean)
}
