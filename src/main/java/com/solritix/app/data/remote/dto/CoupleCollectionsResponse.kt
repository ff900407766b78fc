/*
 * Carries the "collections" array of a response body. The list is non-null, so its adapter rejects
 * a missing or null value.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupleSharedCollection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoupleCollectionsResponse(
    @Json(name = "collections") val collections: List<CoupleSharedCollection>
)
