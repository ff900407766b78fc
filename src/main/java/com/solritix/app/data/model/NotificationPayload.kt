package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * data holds untyped JSON values and may be absent.
 */
@JsonClass(generateAdapter = true)
data class NotificationPayload(
    @Json(name = "message") val message: String?,
    @Json(name = "data") val data: Map<String, Any?>? = null,
)
