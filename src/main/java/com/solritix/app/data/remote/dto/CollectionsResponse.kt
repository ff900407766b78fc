/*
 * Paged response: one page of Collection items and its PaginationMeta, both non-null with no
 * default value.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.Collection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CollectionsResponse(
    @Json(name = "items") val items: List<Collection>,
    @Json(name = "pagination") val pagination: PaginationMeta
)
