/*
 * Response body wrapping a single creator profile under the required "creator" key, decoded by its
 * generated adapter.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CreatorProfile
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreatorProfileByUsernameResponse(
    @Json(name = "creator") val creator: CreatorProfile,
)
