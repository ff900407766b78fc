/*
 * Carries a creator's id, status, tier and verified flag; each property maps to its same-named
 * JSON key, and none is nullable.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreatorProfileSummary(
    @Json(name = "id") val id: String,
    @Json(name = "status") val status: CreatorStatus,
    @Json(name = "tier") val tier: CreatorTier,
    @Json(name = "isVerified") val isVerified: Boolean
)
