/*
 * Room access to cached creators: a Flow of all rows, highest followersCount first, single lookups
 * by id or username, inserts that replace by id, and a full clear.
 */
package com.solritix.app.data.local.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface CreatorDao {
    @Query("SELECT * FROM cached_creators ORDER BY followersCount DESC")
    fun getAllCreators(): Flow<List<CachedCreatorEntity>>
    
    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM cached_creators WHERE id = :id")
    suspend fun getCreatorById(id: String): CachedCreatorEntity?
    
    @Query("SELECT * FROM cached_creators WHERE username = :username")
    suspend fun getCreatorByUsername(username: String): CachedCreatorEntity?
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCreator(creator: CachedCreatorEntity)
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCreators(creators: List<CachedCreatorEntity>)
    
    /**
     * Observers of getAllCreators then receive an empty list.
     */
    @Query("DELETE FROM cached_creators")
    suspend fun clearAll()
}
