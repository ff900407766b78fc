/*
 * Holds one couple member as read from JSON: a required id plus an optional email and profile.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoupleMemberUser(
    @Json(name = "id") val id: String,
    @Json(name = "email") val email: String?,
    @Json(name = "profile") val profile: CoupleMemberProfile?,
)
