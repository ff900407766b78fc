package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Preview item of a collection.
 */
@JsonClass(generateAdapter = true)
data class CollectionPreviewItem(
    @Json(name = "id") val id: String,
    @Json(name = "title") val title: String,
    @Json(name = "thumbnailUrl") val thumbnailUrl: String?,
)
