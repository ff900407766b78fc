/*
 * Holds one order tied to a download: id, status and creation time are required, while
 * mpesaReceipt may be null.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DownloadOrder(
    @Json(name = "id") val id: String,
    @Json(name = "status") val status: String,
    @Json(name = "mpesaReceipt") val mpesaReceipt: String?,
    @Json(name = "createdAt") val createdAt: String
)
