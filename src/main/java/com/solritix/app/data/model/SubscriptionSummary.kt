/*
 * Subscription record with four required properties, each read from and written to the JSON key of
 * the same name.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionSummary(
    @Json(name = "id") val id: String,
    @Json(name = "status") val status: SubscriptionStatus,
    @Json(name = "planId") val planId: String,
    @Json(name = "currentPeriodEnd") val currentPeriodEnd: String,
)
