/*
 * Wraps a favourite-status reply: success is required, while data and error default to null when
 * absent.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductFavouriteStatusResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "data") val data: ProductFavouriteStatusData? = null,
    @Json(name = "error") val error: String? = null,
)
