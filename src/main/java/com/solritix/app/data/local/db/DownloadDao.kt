/*
 * Room access to downloaded-asset records: a Flow of all downloads newest first, lookup by
 * assetId, total fileSize (null when there are no rows, since SQL SUM of nothing is null), inserts
 * that replace by primary key, and deletion.
 */
package com.solritix.app.data.local.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface DownloadDao {
    @Query("SELECT * FROM downloaded_assets ORDER BY downloadedAt DESC")
    fun getAllDownloads(): Flow<List<DownloadedAssetEntity>>
    
    @Query("SELECT * FROM downloaded_assets WHERE assetId = :assetId")
    suspend fun getDownloadByAssetId(assetId: String): DownloadedAssetEntity?
    
    @Query("SELECT SUM(fileSize) FROM downloaded_assets")
    suspend fun getTotalDownloadSize(): Long?
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDownload(download: DownloadedAssetEntity)
    
    /**
     * Room matches the row to delete by the entity's primary key only.
     */
    @Delete
    suspend fun deleteDownload(download: DownloadedAssetEntity)
    
    /**
     * Deletes by the row's id, not its assetId; an unknown id deletes nothing.
     */
    @Query("DELETE FROM downloaded_assets WHERE id = :id")
    suspend fun deleteDownloadById(id: String)
}
