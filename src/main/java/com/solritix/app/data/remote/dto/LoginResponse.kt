package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Answer to a login. The session itself arrives as the hz_session cookie; user may be absent.
 */
@JsonClass(generateAdapter = true)
data class LoginResponse(
    @Json(name = "user") val user: UserAccount?,
)
