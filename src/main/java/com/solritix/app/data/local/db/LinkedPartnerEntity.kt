/*
 * Room row for the linked partner, holding profile fields, the link code and link time; lastSyncAt
 * stays null until a sync is recorded.
 */
package com.solritix.app.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "linked_partner")
data class LinkedPartnerEntity(
    @PrimaryKey val id: String,
    val userId: String,
    val displayName: String,
    val avatarUrl: String?,
    val linkCode: String,
    val linkedAt: Long,
    val lastSyncAt: Long?
)
