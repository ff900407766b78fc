/*
 * Request body for updating a memory, holding seven optional fields that Moshi sends as JSON.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each property defaults to null, so an update needs only the fields it sets. images is a list of
 * strings.
 */
@JsonClass(generateAdapter = true)
data class UpdateCoupleMemoryRequest(
    @Json(name = "title") val title: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "mediaUrl") val mediaUrl: String? = null,
    @Json(name = "thumbnailUrl") val thumbnailUrl: String? = null,
    @Json(name = "memoryDate") val memoryDate: String? = null,
    @Json(name = "images") val images: List<String>? = null,
    @Json(name = "linkedWallpaperId") val linkedWallpaperId: String? = null,
)
