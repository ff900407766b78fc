/*
 * Room row for a favourited asset, keyed by assetId so each asset is stored at most once.
 */
package com.solritix.app.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "favourite_assets")
data class FavouriteAssetEntity(
    @PrimaryKey val assetId: String,
    val title: String,
    val thumbnailUrl: String?,
    val addedAt: Long = System.currentTimeMillis()
)
