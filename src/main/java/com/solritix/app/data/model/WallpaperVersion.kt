/*
 * Holds one version of a wallpaper image as parsed from JSON. The three non-null fields are
 * required, and every other field may be absent and then takes null. Its keys match those of
 * WallpaperImage except isDefault.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WallpaperVersion(
    @Json(name = "id") val id: String,
    @Json(name = "versionNumber") val versionNumber: Int,
    @Json(name = "imageUrl") val imageUrl: String,
    @Json(name = "thumbnailUrl") val thumbnailUrl: String? = null,
    @Json(name = "width") val width: Int? = null,
    @Json(name = "height") val height: Int? = null,
    @Json(name = "fileSizeMB") val fileSizeMB: Double? = null,
    @Json(name = "metadata") val metadata: Any? = null,
    @Json(name = "createdBy") val createdBy: String? = null,
    @Json(name = "createdAt") val createdAt: String? = null
)
