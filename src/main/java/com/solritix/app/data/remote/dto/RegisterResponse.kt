package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The server's confirmation; message is required and non-null.
 */
@JsonClass(generateAdapter = true)
data class RegisterResponse(
    @Json(name = "message") val message: String,
)
