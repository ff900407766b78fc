package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of an email verification; token comes from the emailed link.
 */
@JsonClass(generateAdapter = true)
data class VerifyEmailRequest(
    @Json(name = "token") val token: String,
)
