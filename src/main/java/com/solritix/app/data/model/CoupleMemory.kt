/*
 * Describes one shared memory of a couple. It has a required id, coupleId, type, title and
 * createdAt, plus optional media, date and creator details.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Because metadata is typed Any?, Moshi reads it as plain maps, lists, strings, numbers or
 * booleans. The images field and the two linked-wallpaper fields have defaults and can be left out
 * when constructing.
 */
@JsonClass(generateAdapter = true)
data class CoupleMemory(
    @Json(name = "id") val id: String,
    @Json(name = "coupleId") val coupleId: String,
    @Json(name = "type") val type: String,
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String?,
    @Json(name = "mediaUrl") val mediaUrl: String?,
    @Json(name = "thumbnailUrl") val thumbnailUrl: String?,
    @Json(name = "imageUrl") val imageUrl: String?,
    /** Additional gallery images (may be empty). */
    @Json(name = "images") val images: List<String> = emptyList(),
    @Json(name = "memoryDate") val memoryDate: String?,
    @Json(name = "metadata") val metadata: Any?,
    @Json(name = "createdAt") val createdAt: String,
    @Json(name = "createdBy") val createdBy: CoupleMemberUser?,
    @Json(name = "linkedWallpaperId") val linkedWallpaperId: String? = null,
    @Json(name = "linkedWallpaper") val linkedWallpaper: LinkedWallpaperSummary? = null,
)
