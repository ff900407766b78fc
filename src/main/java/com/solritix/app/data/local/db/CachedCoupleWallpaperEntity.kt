/*
 * Room row caching one wallpaper of a couple; CoupleDao lists and counts only rows with the
 * matching coupleId and isArchived false.
 */
package com.solritix.app.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * cachedAt defaults to when the object is constructed, not when it is written.
 */
@Entity(tableName = "cached_couple_wallpapers")
data class CachedCoupleWallpaperEntity(
    @PrimaryKey val id: String,
    val coupleId: String,
    val label: String?,
    val source: String?,
    val appAssetKey: String?,
    val imageUrl: String?,
    val thumbnailUrl: String?,
    val imageCount: Int = 1,
    val isPremium: Boolean = false,
    val isNsfw: Boolean = false,
    val isSpoiler: Boolean = false,
    val imagesJson: String? = null,
    val defaultImage: String? = null,
    val isArchived: Boolean,
    val addedBy: String?,
    val createdAt: String,
    val cachedAt: Long = System.currentTimeMillis(),
)
