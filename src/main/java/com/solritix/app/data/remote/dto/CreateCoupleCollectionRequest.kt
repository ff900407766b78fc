/*
 * Moshi model with a required contentType (held as type) and title, plus optional description and
 * emoji that default to null.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateCoupleCollectionRequest(
    @Json(name = "contentType") val type: String,
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String? = null,
    @Json(name = "emoji") val emoji: String? = null,
)
