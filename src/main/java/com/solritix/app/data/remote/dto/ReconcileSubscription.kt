/*
 * Parses a subscription's state from JSON; the dates stay as unparsed strings and the plan is a
 * nested object.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An absent isPremiumActive reads as false and an absent autoRenew as true; id and status have no
 * default.
 */
@JsonClass(generateAdapter = true)
data class ReconcileSubscription(
    @Json(name = "isPremiumActive") val isPremiumActive: Boolean = false,
    @Json(name = "id") val id: String,
    @Json(name = "status") val status: String,
    @Json(name = "currentPeriodEnd") val currentPeriodEnd: String? = null,
    @Json(name = "startsAt") val startsAt: String? = null,
    @Json(name = "autoRenew") val autoRenew: Boolean = true,
    @Json(name = "plan") val plan: SubscriptionPaymentPlan? = null,
)
