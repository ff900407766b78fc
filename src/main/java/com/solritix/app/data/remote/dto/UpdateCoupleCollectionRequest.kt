/*
 * Request body with three optional strings, each defaulting to null, so any subset can be sent.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateCoupleCollectionRequest(
    @Json(name = "title") val title: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "emoji") val emoji: String? = null,
)
