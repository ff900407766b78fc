/*
 * Request body for resetting a password, carrying the token, the password and its confirmation;
 * all three fields are required.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResetPasswordRequest(
    @Json(name = "token") val token: String,
    @Json(name = "password") val password: String,
    @Json(name = "confirmPassword") val confirmPassword: String,
)
