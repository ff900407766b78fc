/*
 * Describes one item of a shared collection as a Moshi-serializable value whose required fields
 * are id, collectionId, title, isArchived, position and createdAt. Every other field is nullable,
 * and metadata, typed Any?, holds whatever untyped JSON value arrives.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoupleSharedItem(
    @Json(name = "id") val id: String,
    @Json(name = "collectionId") val collectionId: String,
    @Json(name = "title") val title: String,
    @Json(name = "subtitle") val subtitle: String?,
    @Json(name = "imageUrl") val imageUrl: String?,
    @Json(name = "externalUrl") val externalUrl: String?,
    @Json(name = "note") val note: String?,
    @Json(name = "rating") val rating: Int?,
    @Json(name = "metadata") val metadata: Any?,
    @Json(name = "isArchived") val isArchived: Boolean,
    @Json(name = "position") val position: Int,
    @Json(name = "createdAt") val createdAt: String,
    @Json(name = "addedBy") val addedBy: CoupleMemberUser?,
)
