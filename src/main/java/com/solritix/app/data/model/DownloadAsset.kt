/*
 * Describes one downloadable file, read from JSON by a Moshi-generated adapter, with its size in
 * megabytes.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DownloadAsset(
    @Json(name = "id") val id: String,
    @Json(name = "url") val url: String,
    @Json(name = "format") val format: String,
    @Json(name = "sizeMB") val sizeMB: Double
)
