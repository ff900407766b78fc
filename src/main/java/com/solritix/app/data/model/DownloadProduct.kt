/*
 * Immutable record for a downloadable product; each property maps to the JSON key of the same
 * name, and only previewImage may be null.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DownloadProduct(
    @Json(name = "id") val id: String,
    @Json(name = "slug") val slug: String,
    @Json(name = "title") val title: String,
    @Json(name = "category") val category: ProductCategory,
    @Json(name = "previewImage") val previewImage: String?,
)
