package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// 服务器返回的墙纸创建等级限制
@JsonClass(generateAdapter = true)
data class WallpaperTierInfo(
    @Json(name = "isPremium") val isPremium: Boolean = false,
    @Json(name = "wallpaperLimit") val wallpaperLimit: Int = 2,
    @Json(name = "currentCount") val currentCount: Int = 0,
    @Json(name = "canAddMore") val canAddMore: Boolean = true,
    @Json(name = "remainingSlots") val remainingSlots: Int = 2
)
