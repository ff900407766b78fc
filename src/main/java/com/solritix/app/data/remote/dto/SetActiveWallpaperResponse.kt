/*
 * Holds the active wallpaper state that the server returns under the JSON key activeState.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.ActiveWallpaperState
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SetActiveWallpaperResponse(
    @Json(name = "activeState") val activeState: ActiveWallpaperState,
)
