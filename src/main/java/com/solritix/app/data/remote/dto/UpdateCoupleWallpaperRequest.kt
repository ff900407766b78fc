/*
 * Describes the JSON body for updating a couple wallpaper, in which only imageUrl is required and
 * every other field is nullable with a null default.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi builds an adapter for this class, and imageUrl has no default, so JSON without it cannot
 * decode.
 */
@JsonClass(generateAdapter = true)
data class UpdateCoupleWallpaperRequest(
    @Json(name = "label") val label: String? = null,
    @Json(name = "imageUrl") val imageUrl: String,
    @Json(name = "images") val images: List<String>? = null,
    @Json(name = "defaultImage") val defaultImage: String? = null,
    @Json(name = "thumbnailUrl") val thumbnailUrl: String? = null,
    @Json(name = "width") val width: Int? = null,
    @Json(name = "height") val height: Int? = null,
    @Json(name = "fileSizeMB") val fileSizeMB: Double? = null,
    @Json(name = "metadata") val metadata: Map<String, Any>? = null,
    @Json(name = "isPremium") val isPremium: Boolean? = null,
)
