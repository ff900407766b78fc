/*
 * Describes one subscription payment in full. It adds the receipt, renewal flag, subscription
 * link, update time and plan to the fields that SubscriptionPayment carries.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * If autoRenew or subscriptionId is absent from the JSON, its default of true or null applies.
 * mpesaReceipt, lipiaReference and failureReason may be null.
 */
@JsonClass(generateAdapter = true)
data class SubscriptionPaymentDetail(
    @Json(name = "id") val id: String,
    @Json(name = "status") val status: String,
    @Json(name = "phoneNumber") val phoneNumber: String,
    @Json(name = "amountKES") val amountKES: Double,
    @Json(name = "externalReference") val externalReference: String,
    @Json(name = "lipiaReference") val lipiaReference: String?,
    @Json(name = "mpesaReceipt") val mpesaReceipt: String?,
    @Json(name = "failureReason") val failureReason: String?,
    @Json(name = "autoRenew") val autoRenew: Boolean = true,
    @Json(name = "subscriptionId") val subscriptionId: String? = null,
    @Json(name = "expiresAt") val expiresAt: String,
    @Json(name = "createdAt") val createdAt: String,
    @Json(name = "updatedAt") val updatedAt: String,
    @Json(name = "plan") val plan: SubscriptionPaymentPlan,
)
