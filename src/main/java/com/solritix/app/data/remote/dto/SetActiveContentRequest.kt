/*
 * Request body naming a required content type and an item id that may be null.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SetActiveContentRequest(
    @Json(name = "contentType") val contentType: String,
    @Json(name = "itemId") val itemId: String?
)
