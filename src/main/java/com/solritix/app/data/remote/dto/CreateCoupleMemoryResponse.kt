/*
 * Moshi-parsed reply holding the created CoupleMemory, read from the JSON key memory.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupleMemory
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateCoupleMemoryResponse(
    @Json(name = "memory") val memory: CoupleMemory
)
