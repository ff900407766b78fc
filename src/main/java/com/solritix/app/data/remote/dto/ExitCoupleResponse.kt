package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Answer to leaving a couple; message is required and non-null.
 */
@JsonClass(generateAdapter = true)
data class ExitCoupleResponse(
    @Json(name = "message") val message: String,
)
