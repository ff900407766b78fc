/*
 * Carries a wallpaper image URL plus optional metadata as JSON. Only imageUrl is required; the
 * generated adapter uses the declared defaults for absent fields, so source becomes USER_UPLOADED
 * and isPremium becomes false when they are omitted.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddCoupleWallpaperRequest(
    @Json(name = "imageUrl")
    val imageUrl: String,
    @Json(name = "images")
    val images: List<String>? = null,
    @Json(name = "thumbnailUrl")
    val thumbnailUrl: String? = null,
    @Json(name = "label")
    val label: String? = null,
    @Json(name = "source")
    val source: String = "USER_UPLOADED",
    @Json(name = "appAssetKey")
    val appAssetKey: String? = null,
    @Json(name = "width")
    val width: Int? = null,
    @Json(name = "height")
    val height: Int? = null,
    @Json(name = "fileSizeMB")
    val fileSizeMB: Double? = null,
    @Json(name = "isPremium")
    val isPremium: Boolean = false,
)
