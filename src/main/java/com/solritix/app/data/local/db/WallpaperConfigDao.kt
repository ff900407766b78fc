/*
 * Room access to the wallpaper config, stored as the single row with id 1, with a Flow, a one-shot
 * read, a whole-row replace and two field updates that also stamp updatedAt.
 */
package com.solritix.app.data.local.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface WallpaperConfigDao {
    @Query("SELECT * FROM wallpaper_config WHERE id = 1")
    fun getConfig(): Flow<WallpaperConfigEntity?>

    @Query("SELECT * FROM wallpaper_config WHERE id = 1")
    suspend fun getConfigSync(): WallpaperConfigEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveConfig(config: WallpaperConfigEntity)

    /**
     * This UPDATE changes nothing if no row with id 1 exists, so saveConfig must store one first
     * for the flag to persist.
     */
    @Query("UPDATE wallpaper_config SET linkedModeEnabled = :enabled, updatedAt = :now WHERE id = 1")
    suspend fun setLinkedModeEnabled(enabled: Boolean, now: Long = System.currentTimeMillis())

    /**
     * Passing null clears the active asset; now defaults to the time of the call.
     */
    @Query("UPDATE wallpaper_config SET activeAssetId = :assetId, updatedAt = :now WHERE id = 1")
    suspend fun setActiveAsset(assetId: String?, now: Long = System.currentTimeMillis())
}
