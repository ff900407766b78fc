/*
 * Holds one downloadable entry: id, creation time, free flag and asset are required, while product
 * and order may be null or absent.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DownloadItem(
    @Json(name = "id") val id: String,
    @Json(name = "createdAt") val createdAt: String,
    @Json(name = "isFree") val isFree: Boolean,
    @Json(name = "asset") val asset: DownloadAsset,
    @Json(name = "product") val product: DownloadProduct?,
    @Json(name = "order") val order: DownloadOrder?
)
