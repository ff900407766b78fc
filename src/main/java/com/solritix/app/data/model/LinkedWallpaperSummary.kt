package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The wallpaper a memory links to; images may be absent and then reads as an empty list.
 */
@JsonClass(generateAdapter = true)
data class LinkedWallpaperSummary(
    @Json(name = "defaultImage") val defaultImage: String?,
    @Json(name = "images") val images: List<String> = emptyList(),
)
