/*
 * Defines the Room table of cached memories, where rows are keyed by id and grouped by coupleId
 * without a foreign key.
 */
package com.solritix.app.data.local.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * memoryDate is stored in the takenDate column, so queries must use that name.
 */
@Entity(tableName = "cached_memories")
data class CachedCoupleMemoryEntity(
    @PrimaryKey val id: String,
    val coupleId: String,
    val type: String,
    val title: String,
    val description: String?,
    val mediaUrl: String?,
    val thumbnailUrl: String?,
    @ColumnInfo(name = "takenDate") val memoryDate: String?,
    val isArchived: Boolean,
    val createdByName: String?,
    val createdAt: String,
    val imagesJson: String? = null,
    val linkedWallpaperId: String? = null,
    val cachedAt: Long = System.currentTimeMillis()
)
