/*
 * Room access to the cached_assets table: list queries return Flows that re-emit when the table
 * changes, single lookups suspend and return null when no row matches, and writes either replace
 * or prune rows.
 */
package com.solritix.app.data.local.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface AssetDao {
    
    @Query("SELECT * FROM cached_assets ORDER BY downloads DESC")
    fun getAllAssets(): Flow<List<CachedAssetEntity>>
    
    @Query("SELECT * FROM cached_assets WHERE id = :id")
    suspend fun getAssetById(id: String): CachedAssetEntity?
    
    @Query("SELECT * FROM cached_assets WHERE slug = :slug")
    suspend fun getAssetBySlug(slug: String): CachedAssetEntity?
    
    @Query("SELECT * FROM cached_assets WHERE category = :category ORDER BY downloads DESC")
    fun getAssetsByCategory(category: String): Flow<List<CachedAssetEntity>>
    
    @Query("SELECT * FROM cached_assets ORDER BY downloads DESC LIMIT :limit")
    fun getTrendingAssets(limit: Int): Flow<List<CachedAssetEntity>>
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAsset(asset: CachedAssetEntity)
    
    /**
     * REPLACE overwrites a row whose id already exists, so re-caching an asset refreshes it
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAssets(assets: List<CachedAssetEntity>)
    
    @Delete
    suspend fun deleteAsset(asset: CachedAssetEntity)
    
    @Query("DELETE FROM cached_assets")
    suspend fun clearAll()
    
    /**
     * Removes rows cached strictly before the cutoff; a row whose cachedAt equals before stays.
     */
    @Query("DELETE FROM cached_assets WHERE cachedAt < :before")
    suspend fun deleteOldAssets(before: Long)
}
