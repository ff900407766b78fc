/*
 * Request body where planId is required, paymentPhone and startAt default to null, and autoRenew
 * defaults to true.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateSubscriptionRequest(
    @Json(name = "planId") val planId: String,
    @Json(name = "paymentPhone") val paymentPhone: String? = null,
    @Json(name = "autoRenew") val autoRenew: Boolean = true,
    @Json(name = "startAt") val startAt: String? = null
)
