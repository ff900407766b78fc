/*
 * A couple's wallpaper record. Moshi generates its adapter from the annotations, and the defaults
 * fill in keys that are absent, so only id must be present.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Defaults apply only to absent keys. With no access fields, a wallpaper reads as accessible,
 * because userCanAccess is true, and as having one image. An explicit null for a non-null field
 * such as isPremium is rejected, not defaulted.
 */
@JsonClass(generateAdapter = true)
data class CoupledWallpaper(
    @Json(name = "id") val id: String,
    @Json(name = "coupleId") val coupleId: String? = null,
    @Json(name = "label") val label: String? = null,
    @Json(name = "source") val source: String? = null,
    @Json(name = "appAssetKey") val appAssetKey: String? = null,
    @Json(name = "isArchived") val isArchived: Boolean = false,
    @Json(name = "createdAt") val createdAt: String = "",
    @Json(name = "updatedAt") val updatedAt: String? = null,
    @Json(name = "addedBy") val addedBy: String? = null,
    @Json(name = "images") val images: List<String> = emptyList(),
    @Json(name = "defaultImage") val defaultImage: String? = null,
    @Json(name = "isPremium") val isPremium: Boolean = false,
    @Json(name = "subscriptionRequired") val subscriptionRequired: Boolean = false,
    @Json(name = "userCanAccess") val userCanAccess: Boolean = true,
    @Json(name = "imageCount") val imageCount: Int = 1,
    @Json(name = "currentVersion") val currentVersion: WallpaperVersion? = null,
    @Json(name = "versionHistory") val versionHistory: List<WallpaperImage>? = null,
)
