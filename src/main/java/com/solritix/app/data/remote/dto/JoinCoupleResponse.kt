/*
 * Holds the couple and membership objects from one JSON response; both keys are required and must
 * be non-null.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.Couple
import com.solritix.app.data.model.CoupleMember
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JoinCoupleResponse(
    @Json(name = "couple") val couple: Couple,
    @Json(name = "membership") val membership: CoupleMember,
)
