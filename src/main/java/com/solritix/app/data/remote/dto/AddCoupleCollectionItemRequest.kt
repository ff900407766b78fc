/*
 * Payload for adding a couple collection item. Only title is required, and every other field
 * defaults to null, so callers set only the fields they have, including a free-form data map.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddCoupleCollectionItemRequest(
    @Json(name = "title") val title: String,
    @Json(name = "subtitle") val subtitle: String? = null,
    @Json(name = "imageUrl") val imageUrl: String? = null,
    @Json(name = "externalUrl") val externalUrl: String? = null,
    @Json(name = "note") val note: String? = null,
    @Json(name = "rating") val rating: Int? = null,
    @Json(name = "data") val data: Map<String, Any>? = null
)
