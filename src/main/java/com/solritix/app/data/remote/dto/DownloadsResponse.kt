/*
 * Wraps the list under the downloads key; the list is non-null, so decoding needs that key
 * present.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.DownloadItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DownloadsResponse(
    @Json(name = "downloads") val downloads: List<DownloadItem>,
)
