/*
 * Request body for registering an account: name, email, password and confirmPassword are required,
 * while phone may be left out and then defaults to null.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterRequest(
    @Json(name = "name") val name: String,
    @Json(name = "email") val email: String,
    @Json(name = "phone") val phone: String? = null,
    @Json(name = "password") val password: String,
    @Json(name = "confirmPassword") val confirmPassword: String,
)
