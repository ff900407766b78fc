/*
 * Wraps the ActiveContentState list read from "activeContent"; the list is required but may be
 * empty.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.ActiveContentState
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActiveContentResponse(
    @Json(name = "activeContent") val activeContent: List<ActiveContentState>
)
