/*
 * Room access to the favourites table, with suspend writes, an existence check and a Flow that
 * emits the whole list, newest first, each time the table changes.
 */
package com.solritix.app.data.local.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface FavouriteDao {
    /**
     * REPLACE overwrites any row with the same assetId, so adding a favourite again resets its
     * title, thumbnail and addedAt.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addFavourite(favourite: FavouriteAssetEntity)

    @Query("DELETE FROM favourite_assets WHERE assetId = :assetId")
    suspend fun removeFavourite(assetId: String)

    @Query("SELECT * FROM favourite_assets ORDER BY addedAt DESC")
    fun getAllFavourites(): Flow<List<FavouriteAssetEntity>>

    @Query("SELECT EXISTS(SELECT 1 FROM favourite_assets WHERE assetId = :assetId)")
    suspend fun isFavourite(assetId: String): Boolean

    @Query("DELETE FROM favourite_assets")
    suspend fun clearAll()
}
