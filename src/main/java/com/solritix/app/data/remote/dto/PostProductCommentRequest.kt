/*
 * Carries a user id and message text, serialized under the JSON keys userId and message.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostProductCommentRequest(
    @Json(name = "userId") val userId: String,
    @Json(name = "message") val message: String
)
