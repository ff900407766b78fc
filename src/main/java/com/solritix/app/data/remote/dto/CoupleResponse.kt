/*
 * Wraps an optional couple, so the "couple" value may be absent or null.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.Couple
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoupleResponse(
    @Json(name = "couple") val couple: Couple?
)
