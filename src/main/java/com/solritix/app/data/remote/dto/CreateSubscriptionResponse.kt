/*
 * Holds the reply to a subscription-creation request for Moshi to parse; every field is nullable
 * and defaults to null, so any key may be absent.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.UserSubscription
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateSubscriptionResponse(
    @Json(name = "subscription") val subscription: UserSubscription? = null,
    @Json(name = "payment") val payment: SubscriptionPayment? = null,
    @Json(name = "message") val message: String? = null,
    @Json(name = "error") val error: String? = null
)
