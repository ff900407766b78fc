/*
 * Paged response: the CreatorAsset items of one page plus a PaginationMeta, neither nullable nor
 * defaulted.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CreatorAsset
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AssetsResponse(
    @Json(name = "items") val items: List<CreatorAsset>,
    @Json(name = "pagination") val pagination: PaginationMeta
)
