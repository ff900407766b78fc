/*
 * Wraps the list of payment details returned under the payments key.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentListResponse(
    @Json(name = "payments") val payments: List<SubscriptionPaymentDetail>
)
