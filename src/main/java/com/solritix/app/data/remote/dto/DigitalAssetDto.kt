/*
 * Describes one downloadable asset; only id is required, and every other field may be absent or
 * null in the JSON.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DigitalAssetDto(
    @Json(name = "id") val id: String,
    @Json(name = "variant") val variant: String?,
    @Json(name = "format") val format: String?,
    @Json(name = "sizeMB") val sizeMB: Double?,
    @Json(name = "downloadCount") val downloadCount: Int?,
    @Json(name = "url") val url: String?,
)
