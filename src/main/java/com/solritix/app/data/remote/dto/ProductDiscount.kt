/*
 * Holds one discount entry read from JSON: the five non-null fields are required, while startsAt
 * and endsAt may be absent or null.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductDiscount(
    @Json(name = "id") val id: String,
    @Json(name = "type") val type: String,
    @Json(name = "value") val value: Double,
    @Json(name = "label") val label: String,
    @Json(name = "amountKES") val amountKES: Double,
    @Json(name = "startsAt") val startsAt: String?,
    @Json(name = "endsAt") val endsAt: String?,
)
