/*
 * Per-tier numeric limits, where any field missing from the JSON takes its default of 2, 3 or 10.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TierLimits(
    @Json(name = "freeWallpapers") val freeWallpapers: Int = 2,
    @Json(name = "freeMemoryImages") val freeMemoryImages: Int = 3,
    @Json(name = "premiumMemoryImages") val premiumMemoryImages: Int = 10
)
