package com.solritix.app.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * cachedAt takes epoch milliseconds when the object is built, not at insert.
 */
@Entity(tableName = "cached_couples")
data class CachedCoupleEntity(
    @PrimaryKey val id: String,
    val name: String?,
    val emoji: String?,
    val status: String,
    val inviteCode: String?,
    val createdAt: String,
    val membersJson: String,
    // The cache holds only the user's current couple, which CoupleDao reads as the active one
    val isActive: Boolean = true,
    val cachedAt: Long = System.currentTimeMillis()
)
