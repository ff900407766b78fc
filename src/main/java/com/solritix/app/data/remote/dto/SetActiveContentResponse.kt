/*
 * Response body holding one non-null ActiveContentState under the key activeContent.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.ActiveContentState
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SetActiveContentResponse(
    @Json(name = "activeContent") val activeContent: ActiveContentState
)
