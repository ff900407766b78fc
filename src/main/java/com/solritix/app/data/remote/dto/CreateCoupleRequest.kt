/*
 * Request body with an optional name and emoji, both defaulting to null when absent.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateCoupleRequest(
    @Json(name = "name") val name: String? = null,
    @Json(name = "emoji") val emoji: String? = null
)
