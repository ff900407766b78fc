/*
 * Response body listing a creator's asset summaries together with pagination metadata, where both
 * fields are required when decoding.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreatorAssetsResponse(
    @Json(name = "assets") val assets: List<CreatorAssetSummary>,
    @Json(name = "pagination") val pagination: PaginationMeta,
)
