/*
 * Holds the toggle-favourite reply: success is required, while data and error default to null when
 * their keys are absent.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductToggleFavouriteResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "data")    val data:    ProductToggleFavouriteData? = null,
    @Json(name = "error")   val error:   String? = null
)
