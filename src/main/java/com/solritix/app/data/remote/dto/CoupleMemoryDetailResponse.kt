/*
 * Wraps a single memory under the "memory" name. The value must be present and non-null.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupleMemory
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoupleMemoryDetailResponse(
    @Json(name = "memory") val memory: CoupleMemory
)
