/*
 * Wallpaper selection request in which wallpaperId may be null, while switchMode and
 * scheduleConfig default to null when omitted.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SetActiveWallpaperRequest(
    @Json(name = "wallpaperId") val wallpaperId: String?,
    @Json(name = "switchMode") val switchMode: String? = null,
    @Json(name = "scheduleConfig") val scheduleConfig: Map<String, Any>? = null
)
