/*
 * Holds a required email and password; remember defaults to true when it is omitted, whether in
 * Kotlin or in parsed JSON.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginRequest(
    @Json(name = "email") val email: String,
    @Json(name = "password") val password: String,
    @Json(name = "remember") val remember: Boolean = true,
)
