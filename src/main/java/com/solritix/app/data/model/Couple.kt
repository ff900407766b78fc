package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only members has a default, so a response without it still parses with no members.
 */
@JsonClass(generateAdapter = true)
data class Couple(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String?,
    @Json(name = "emoji") val emoji: String?,
    @Json(name = "status") val status: CoupleStatus,
    @Json(name = "inviteCode") val inviteCode: String?,
    @Json(name = "createdAt") val createdAt: String,
    @Json(name = "members") val members: List<CoupleMember> = emptyList(),
)
