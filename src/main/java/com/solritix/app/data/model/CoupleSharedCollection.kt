/*
 * Holds a couple's shared collection as Moshi decodes it with a generated adapter. The JSON key
 * contentType fills type and _count fills count, so two Kotlin names differ from their keys.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoupleSharedCollection(
  @Json(name = "id") val id: String,
  @Json(name = "coupleId") val coupleId: String,
  @Json(name = "contentType") val type: String,
  @Json(name = "title") val title: String,
  @Json(name = "description") val description: String?,
  @Json(name = "emoji") val emoji: String?,
  @Json(name = "isArchived") val isArchived: Boolean,
  @Json(name = "createdAt") val createdAt: String,
  @Json(name = "createdBy") val createdBy: CoupleMemberUser?,
  @Json(name = "_count") val count: CollectionItemCount?,
)
