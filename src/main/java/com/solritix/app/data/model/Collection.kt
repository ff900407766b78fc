package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Collection model matching backend response shape.
 */
@JsonClass(generateAdapter = true)
data class Collection(
    @Json(name = "id") val id: String,
    @Json(name = "creatorId") val creatorId: String?,
    @Json(name = "title") val title: String,
    @Json(name = "slug") val slug: String,
    @Json(name = "description") val description: String?,
    @Json(name = "coverUrl") val coverUrl: String?,
    @Json(name = "type") val type: String,
    @Json(name = "visibility") val visibility: String,
    @Json(name = "itemCount") val itemCount: Int,
    @Json(name = "createdAt") val createdAt: String,
    @Json(name = "updatedAt") val updatedAt: String,
    @Json(name = "creator") val creator: CreatorProfile?,
    @Json(name = "previewItems") val previewItems: List<CollectionPreviewItem>?,
)
