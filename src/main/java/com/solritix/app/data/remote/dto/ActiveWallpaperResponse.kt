/*
 * Holds the wallpaper state read from "activeState"; unlike the other responses shown, this field
 * is nullable.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.ActiveWallpaperState
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActiveWallpaperResponse(
    @Json(name = "activeState") val activeState: ActiveWallpaperState?
)
