/*
 * Holds one page of creator profiles plus its pagination data, read from the items and pagination
 * keys.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CreatorProfile
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreatorsResponse(
    @Json(name = "items") val items: List<CreatorProfile>,
    @Json(name = "pagination") val pagination: PaginationMeta,
)
