/*
 * Holds the plan that the detail adapter reads and writes under "plan", with five required,
 * non-null fields keyed by their own names.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionPaymentPlan(
    @Json(name = "id")
    val id: String,
    @Json(name = "slug")
    val slug: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "priceKES")
    val priceKES: Double,
    @Json(name = "interval")
    val interval: String
)
