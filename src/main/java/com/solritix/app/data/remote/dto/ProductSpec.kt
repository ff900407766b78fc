package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Product specification row.
 */
@JsonClass(generateAdapter = true)
data class ProductSpec(

    @Json(name = "label")
    val label: String,

    @Json(name = "value")
    val value: String
)
