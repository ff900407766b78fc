package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Result of toggling a product's favourite state.
 */
@JsonClass(generateAdapter = true)
data class ProductToggleFavouriteData(

    @Json(name = "count")
    val count: Int,

    @Json(name = "isFavourite")
    val isFavourite: Boolean,

    @Json(name = "action")
    val action: String
)
