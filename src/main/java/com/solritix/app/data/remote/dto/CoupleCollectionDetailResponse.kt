/*
 * Wraps one shared collection under the required "collection" key; a missing or null value fails
 * parsing.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupleSharedCollection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoupleCollectionDetailResponse(
    @Json(name = "collection") val collection: CoupleSharedCollection,
)
