package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.Collection
import com.solritix.app.data.model.CreatorProfile
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// ========== FEATURED ==========

@JsonClass(generateAdapter = true)
data class FeaturedResponse(
    @Json(name = "assets") val assets: List<TrendingAsset>? = null,
    @Json(name = "creators") val creators: List<CreatorProfile>? = null,
    @Json(name = "collections") val collections: List<Collection>? = null
)
