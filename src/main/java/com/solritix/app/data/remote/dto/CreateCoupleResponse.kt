/*
 * Response body wrapping a single required Couple under the JSON key "couple".
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.Couple
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateCoupleResponse(
    @Json(name = "couple") val couple: Couple
)
