/*
 * Describes a subscription status payload: a required premium flag, optional detail, limits and
 * pricing objects, a pending-payment count defaulting to 0 and a feature list defaulting to empty.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionStatusResponse(
    @Json(name = "isPremiumActive")  val isPremiumActive: Boolean,
    @Json(name = "subscription")    val subscription: SubscriptionStatusDetail? = null,
    @Json(name = "pendingPayments")val pendingPayments: Int = 0,
    @Json(name = "limits")         val limits: TierLimits? = null,
    @Json(name = "features")       val features: List<String> = emptyList(),
    @Json(name = "pricing")        val pricing: PricingInfo? = null,
)
