/*
 * Moshi model of the shared item that is currently active for a couple within one content type,
 * with the item optionally embedded.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only coupleId and contentType are non-null, so parsing fails if either is missing.
 */
@JsonClass(generateAdapter = true)
data class ActiveContentState(
    @Json(name = "id") val id: String?,
    @Json(name = "coupleId") val coupleId: String,
    @Json(name = "contentType") val contentType: String,
    @Json(name = "activeItemId") val activeItemId: String?,
    @Json(name = "lastChangedAt") val lastChangedAt: String?,
    @Json(name = "activeItem") val activeItem: CoupleSharedItem?
)
