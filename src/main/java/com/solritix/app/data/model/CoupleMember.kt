/*
 * Immutable record of one member of a couple; every field is non-null, so its JSON must supply all
 * five keys.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoupleMember(
    @Json(name = "id") val id: String,
    @Json(name = "role") val role: CoupleRole,
    @Json(name = "status") val status: CoupleMemberStatus,
    @Json(name = "joinedAt") val joinedAt: String,
    @Json(name = "user") val user: CoupleMemberUser,
)
