/*
 * Response body holding one CoupledWallpaper under the key wallpaper, which is non-null and has no
 * default.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupledWallpaper
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddCoupleWallpaperResponse(
    @Json(name = "wallpaper") val wallpaper: CoupledWallpaper
)
