package com.solritix.app.data.local.db

/**
 * Unless the caller passes them, id is 1 and updatedAt is the time the object is built.
 */
data class WallpaperConfigEntity(
    val id: Int = 1,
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
