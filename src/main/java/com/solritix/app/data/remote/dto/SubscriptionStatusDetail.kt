/*
 * Holds one subscription's status under the named JSON keys. id and status must be non-null
 * strings. An absent startsAt or planName becomes null, an absent autoRenew becomes true and an
 * absent priceKES becomes 0.0.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionStatusDetail(
    @Json(name = "id") val id: String,
    @Json(name = "status") val status: String,
    @Json(name = "currentPeriodEnd") val currentPeriodEnd: String?,
    @Json(name = "startsAt") val startsAt: String? = null,
    @Json(name = "autoRenew") val autoRenew: Boolean = true,
    @Json(name = "planName") val planName: String? = null,
    @Json(name = "planSlug") val planSlug: String?,
    @Json(name = "interval") val interval: String?,
    @Json(name = "priceKES") val priceKES: Double = 0.0,
)
