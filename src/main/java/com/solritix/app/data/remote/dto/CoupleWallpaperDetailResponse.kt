/*
 * Moshi model for a JSON object whose one required field, wallpaper, holds a CoupledWallpaper.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupledWallpaper
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoupleWallpaperDetailResponse(
    @Json(name = "wallpaper") val wallpaper: CoupledWallpaper,
)
