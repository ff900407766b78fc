/*
 * Holds the reply to a guest tracking call: a required success flag, plus an optional session id
 * and new-device flag.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GuestTrackResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "sessionId") val sessionId: String? = null,
    @Json(name = "isNewDevice") val isNewDevice: Boolean? = null,
)
