/*
 * Describes one subscription payment as the server sends it, with the amount in KES and timestamps
 * kept as raw strings.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only lipiaReference and failureReason accept null. Every other field needs a non-null value.
 */
@JsonClass(generateAdapter = true)
data class SubscriptionPayment(
    @Json(name = "id") val id: String,
    @Json(name = "status") val status: String,
    @Json(name = "phoneNumber") val phoneNumber: String,
    @Json(name = "amountKES") val amountKES: Double,
    @Json(name = "externalReference") val externalReference: String,
    @Json(name = "lipiaReference") val lipiaReference: String?,
    @Json(name = "failureReason") val failureReason: String?,
    @Json(name = "expiresAt") val expiresAt: String,
    @Json(name = "createdAt") val createdAt: String,
)
