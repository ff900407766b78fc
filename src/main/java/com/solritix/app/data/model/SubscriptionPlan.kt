/*
 * Subscription plan as received in JSON, read by a Moshi adapter generated at build time. That
 * adapter rejects a missing or null value for any non-nullable field, such as id, priceKES or
 * interval, while description and featureSummary accept null or absence.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionPlan(
  @Json(name = "id") val id: String,
  @Json(name = "slug") val slug: String,
  @Json(name = "name") val name: String,
  @Json(name = "description") val description: String?,
  @Json(name = "priceKES") val priceKES: Double,
  @Json(name = "interval") val interval: SubscriptionInterval,
  @Json(name = "isSellerPlan") val isSellerPlan: Boolean,
  @Json(name = "isActive") val isActive: Boolean,
  @Json(name = "featureSummary") val featureSummary: Any?,
  @Json(name = "createdAt") val createdAt: String,
  @Json(name = "updatedAt") val updatedAt: String,
)
