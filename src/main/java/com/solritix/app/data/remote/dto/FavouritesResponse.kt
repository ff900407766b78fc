package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// ========== FAVOURITES ==========

@JsonClass(generateAdapter = true)
data class FavouritesResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "data") val data: FavouritesData?,
    @Json(name = "error") val error: String?
)
