/*
 * Moshi model of a couple's current wallpaper: switch mode, schedule, last switch details and the
 * embedded wallpaper.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * scheduleConfig is untyped, so its shape is whatever the JSON holds; lastSwitchedBy falls back to
 * null when the key is absent.
 */
@JsonClass(generateAdapter = true)
data class ActiveWallpaperState(
    @Json(name = "id") val id: String?,
    @Json(name = "coupleId") val coupleId: String,
    @Json(name = "activeWallpaperId") val activeWallpaperId: String?,
    @Json(name = "switchMode") val switchMode: String?,
    @Json(name = "scheduleConfig") val scheduleConfig: Any?,
    @Json(name = "lastSwitchedAt") val lastSwitchedAt: String?,
    @Json(name = "lastSwitchedBy") val lastSwitchedBy: String? = null,
    @Json(name = "activeWallpaper") val activeWallpaper: CoupledWallpaper?
)
