/*
 * Holds the single required inviteCode value, sent as a JSON object.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JoinCoupleRequest(
    @Json(name = "inviteCode") val inviteCode: String,
)
