/*
 * Room row for one cached couple collection, keyed by id.
 */
package com.solritix.app.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * updatedAt defaults to the createdAt string and sortOrder to 0, so rows built from server data
 * all tie on sortOrder.
 */
@Entity(tableName = "cached_collections")
data class CachedCoupleCollectionEntity(
    @PrimaryKey
    val id: String,
    val coupleId: String,
    val type: String,
    val title: String,
    val description: String?,
    val emoji: String?,
    val isArchived: Boolean,
    val itemCount: Int,
    val createdByName: String?,
    val createdAt: String,
    // CoupleDao orders collections by these two; the server sends neither
    val sortOrder: Int = 0,
    val updatedAt: String = createdAt,
    val cachedAt: Long = System.currentTimeMillis()
)
