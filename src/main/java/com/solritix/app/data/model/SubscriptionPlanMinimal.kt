/*
 * Holds the core plan fields, namely id, name, interval and price, plus an optional slug that
 * defaults to null when the JSON omits it.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionPlanMinimal(
    @param:Json(name = "id") val id: String,
    @param:Json(name = "slug") val slug: String? = null,
    @param:Json(name = "name") val name: String,
    @param:Json(name = "interval") val interval: SubscriptionInterval,
    @param:Json(name = "priceKES") val priceKES: Double,
)
