/*
 * Room row storing the wallpaper setup: asset, background path, layer JSON, effect settings and
 * mode flags.
 */
package com.solritix.app.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id defaults to 1, and updatedAt defaults to the creation time in epoch milliseconds.
 */
@Entity(tableName = "wallpaper_config")
data class WallpaperConfigEntity(
    @PrimaryKey val id: Int = 1,
    val activeAssetId: String?,
    val backgroundImagePath: String?,
    val layerConfigJson: String?,
    val effectType: String?,
    val effectIntensity: Float,
    val lowPowerModeEnabled: Boolean,
    val timeBasedChangesEnabled: Boolean,
    val linkedModeEnabled: Boolean,
    val updatedAt: Long = System.currentTimeMillis()
)
