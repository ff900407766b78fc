/*
 * User record in which only id is required in JSON; email may be null but has no default, while
 * role, the two flags and the three nested summaries fall back to their defaults when absent.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class User(
    @Json(name = "id") val id: String,
    @Json(name = "email") val email: String?,
    @Json(name = "role") val role: Role = Role.BUYER,
    @Json(name = "isVerified") val isVerified: Boolean = false,
    @Json(name = "isBanned") val isBanned: Boolean = false,
    @Json(name = "profile") val profile: UserProfile? = null,
    @Json(name = "creatorProfile") val creatorProfile: CreatorProfileSummary? = null,
    @Json(name = "subscription") val subscription: SubscriptionSummary? = null,
)
