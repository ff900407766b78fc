/*
 * Holds one version of a wallpaper image as read from JSON: id, versionNumber and imageUrl are
 * required, while the other fields fall back to null, or to false for isDefault, when absent.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WallpaperImage(
    @Json(name = "id") val id: String,
    @Json(name = "versionNumber") val versionNumber: Int,
    @Json(name = "imageUrl") val imageUrl: String,
    @Json(name = "thumbnailUrl") val thumbnailUrl: String? = null,
    @Json(name = "width") val width: Int? = null,
    @Json(name = "height") val height: Int? = null,
    @Json(name = "fileSizeMB") val fileSizeMB: Double? = null,
    @Json(name = "isDefault") val isDefault: Boolean = false,
    @Json(name = "createdAt") val createdAt: String? = null,
    @Json(name = "metadata") val metadata: Any? = null,
    @Json(name = "createdBy") val createdBy: String? = null
)
