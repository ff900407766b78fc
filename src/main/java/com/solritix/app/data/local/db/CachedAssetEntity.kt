/*
 * Room row for one cached asset, keyed by id; AssetDao sorts these rows by downloads.
 */
package com.solritix.app.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * cachedAt defaults to the construction time in epoch milliseconds, and deleteOldAssets compares
 * it against its cutoff.
 */
@Entity(tableName = "cached_assets")
data class CachedAssetEntity(
    @PrimaryKey
    val id: String,
    val slug: String,
    val title: String,
    val description: String?,
    val thumbnailUrl: String?,
    val imageUrls: List<String>,
    val creatorId: String,
    val creatorName: String,
    val creatorUsername: String,
    val creatorAvatarUrl: String?,
    val accessLevel: String,
    val category: String,
    val tags: List<String>,
    val downloads: Int,
    val likes: Int,
    val hasAnimation: Boolean,
    val createdAt: Long,
    val cachedAt: Long = System.currentTimeMillis()
)
