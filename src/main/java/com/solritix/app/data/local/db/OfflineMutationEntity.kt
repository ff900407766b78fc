/*
 * Room row for a request queued while offline, holding its endpoint, method, optional JSON
 * payload, status, attempt count, rejection reason and expiry.
 */
package com.solritix.app.data.local.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Two properties map to differently named columns, so raw SQL must use id and errorMessage instead
 * of the Kotlin names.
 */
@Entity(tableName = "offline_mutations")
data class OfflineMutationEntity(
    @PrimaryKey @ColumnInfo(name = "id") val clientMutationId: String,
    val coupleId: String,
    val endpoint: String,
    val method: String,
    val payloadJson: String?,
    val status: String,
    val attemptCount: Int = 0,
    @ColumnInfo(name = "errorMessage") val rejectionReason: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    // Pending mutations expire one day after creation by default
    val expiresAt: Long = System.currentTimeMillis() + 86_400_000L
)
