/*
 * Room row caching one creator profile, queried and replaced through CreatorDao.
 */
package com.solritix.app.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Inserts replace a row with the same id, so re-caching refreshes every field including cachedAt.
 */
@Entity(tableName = "cached_creators")
data class CachedCreatorEntity(
    @PrimaryKey
    val id: String,
    val username: String,
    val displayName: String,
    val avatarUrl: String?,
    val bio: String?,
    val tier: String,
    val assetsCount: Int,
    val followersCount: Int,
    val isVerified: Boolean,
    val cachedAt: Long = System.currentTimeMillis()
)
