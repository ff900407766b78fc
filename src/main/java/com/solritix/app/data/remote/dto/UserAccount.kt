/*
 * Account record read from JSON. id, role and isVerified are required and non-null; email, phone,
 * profile and preference may be null or missing.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserAccount(
    @Json(name = "id") val id: String,
    @Json(name = "email") val email: String?,
    @Json(name = "phone") val phone: String?,
    @Json(name = "role") val role: String,
    @Json(name = "isVerified") val isVerified: Boolean,
    @Json(name = "profile") val profile: UserProfileData?,
    @Json(name = "preference") val preference: UserPreference?,
)
