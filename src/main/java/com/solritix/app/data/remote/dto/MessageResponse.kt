package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A plain answer carrying only the server's message, which is required and non-null.
 */
@JsonClass(generateAdapter = true)
data class MessageResponse(
    @Json(name = "message") val message: String,
)
