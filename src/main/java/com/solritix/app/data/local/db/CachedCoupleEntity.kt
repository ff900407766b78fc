package com.solritix.app.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * cachedAt takes epoch milliseconds when the object is built, not at insert.
 */
@Entity(tableName = "couples")
data class CachedCoupleEntity(
    @PrimaryKey val id: String,
    val name: String?,
    val emoji: String?,
    val status: String,
    val inviteCode: String?,
    val createdAt: String,
    val membersJson: String,
    val cachedAt: Long = System.currentTimeMillis()
)
