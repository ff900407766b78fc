package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * userId, planId and plan may be absent; the other keys are required.
 */
@JsonClass(generateAdapter = true)
data class UserSubscription(
    @Json(name = "id") val id: String,
    @Json(name = "userId") val userId: String? = null,
    @Json(name = "planId") val planId: String? = null,
    @Json(name = "status") val status: SubscriptionStatus,
    @Json(name = "mpesaReceipt") val mpesaReceipt: String?,
    @Json(name = "startsAt") val startsAt: String,
    @Json(name = "currentPeriodEnd") val currentPeriodEnd: String,
    @Json(name = "autoRenew") val autoRenew: Boolean,
    @Json(name = "cancellationReason") val cancellationReason: String?,
    @Json(name = "cancelledAt") val cancelledAt: String?,
    @Json(name = "createdAt") val createdAt: String,
    @Json(name = "updatedAt") val updatedAt: String,
    @Json(name = "plan") val plan: SubscriptionPlanMinimal? = null,
)
