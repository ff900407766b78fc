/*
 * Carries a count and an isFavourite flag, both required and non-null when read from JSON.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductFavouriteStatusData(
    @Json(name = "count") val count: Int,
    @Json(name = "isFavourite") val isFavourite: Boolean,
)
