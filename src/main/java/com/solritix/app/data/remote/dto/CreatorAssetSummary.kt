/*
 * Describes a creator asset as Moshi reads it from JSON: id, title, slug, accessLevel and isNsfw
 * have no defaults, the two URLs may be null, category defaults to null and both counts default to
 * 0.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreatorAssetSummary(
    @Json(name = "id") val id: String,
    @Json(name = "title") val title: String,
    @Json(name = "slug") val slug: String,
    @Json(name = "thumbnailUrl") val thumbnailUrl: String?,
    @Json(name = "previewUrl") val previewUrl: String?,
    @Json(name = "accessLevel") val accessLevel: String,
    @Json(name = "isNsfw") val isNsfw: Boolean,
    @Json(name = "category") val category: Any? = null,
    @Json(name = "downloadCount") val downloadCount: Int = 0,
    @Json(name = "likeCount") val likeCount: Int = 0
)
