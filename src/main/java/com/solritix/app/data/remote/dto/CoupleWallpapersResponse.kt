/*
 * Moshi model for a JSON object with a required wallpapers list and optional pagination and tier
 * objects, which default to null.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupledWallpaper
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoupleWallpapersResponse(
    @Json(name = "wallpapers") val wallpapers: List<CoupledWallpaper>,
    @Json(name = "pagination") val pagination: PaginationMeta? = null,
    @Json(name = "tier") val tier: WallpaperTierInfo? = null,
)
