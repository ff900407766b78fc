/*
 * Holds the "memories" array of a response. The non-null type makes the array required when
 * reading.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupleMemory
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoupleMemoriesResponse(
    @Json(name = "memories") val memories: List<CoupleMemory>
)
