package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Generic backend error envelope:
 *
 * ```json
 * { "message": "...", "error": "...", "errors": { "field": ["..."] } }
 * ```
 *
 * Every field is nullable and may be absent.
 */
@JsonClass(generateAdapter = true)
data class ErrorResponse(
  @Json(name = "message") val message: String? = null,
  @Json(name = "error") val error: String? = null,
  @Json(name = "errors") val errors: Map<String, List<String>>? = null,
)
