/*
 * Defines the Room table of cached collection items, where each row points by collectionId to a
 * CachedCoupleCollectionEntity row.
 */
package com.solritix.app.data.local.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a collection row also deletes its items through CASCADE, and the collectionId index
 * serves that foreign-key lookup.
 */
@Entity(
    tableName = "cached_collection_items",
    foreignKeys = [ForeignKey(
        entity = CachedCoupleCollectionEntity::class,
        parentColumns = ["id"],
        childColumns = ["collectionId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("collectionId")]
)
/**
 * position is stored in the sortOrder column, so raw SQL must use that name; cachedAt defaults to
 * when the object is built.
 */
data class CachedCoupleCollectionItemEntity(
    @PrimaryKey val id: String,
    val collectionId: String,
    val title: String,
    val subtitle: String?,
    val imageUrl: String?,
    val externalUrl: String?,
    val note: String?,
    val rating: Int?,
    @ColumnInfo(name = "sortOrder") val position: Int,
    val isArchived: Boolean,
    val addedByName: String?,
    val createdAt: String,
    val cachedAt: Long = System.currentTimeMillis()
)
