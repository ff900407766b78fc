/*
 * Request body for updating a couple collection item; every field defaults to null, so a caller
 * can send any subset.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateCoupleCollectionItemRequest(
    @Json(name = "title") val title: String? = null,
    @Json(name = "subtitle") val subtitle: String? = null,
    @Json(name = "imageUrl") val imageUrl: String? = null,
    @Json(name = "externalUrl") val externalUrl: String? = null,
    @Json(name = "note") val note: String? = null,
    @Json(name = "rating") val rating: Int? = null
)
