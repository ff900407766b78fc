/*
 * Response body reporting whether a creator profile exists, carrying the profile in a field that
 * may be null.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CreatorProfile
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreatorProfileResponse(
    @Json(name = "hasProfile") val hasProfile: Boolean,
    @Json(name = "profile") val profile: CreatorProfile?,
)
