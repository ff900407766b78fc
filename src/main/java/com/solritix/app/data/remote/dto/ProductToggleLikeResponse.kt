/*
 * Like-toggle reply with the same shape as the favourite one: success is required, and data and
 * error are null when absent.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductToggleLikeResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "data")    val data: ProductToggleLikeData? = null,
    @Json(name = "error")   val error: String? = null
)
