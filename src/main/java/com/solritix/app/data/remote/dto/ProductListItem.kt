package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A product in the products list. No property has a default: every key must be present, and the
 * non-null ones must not be null.
 */
@JsonClass(generateAdapter = true)
data class ProductListItem(
    @Json(name = "id") val id: String,
    @Json(name = "slug") val slug: String,
    @Json(name = "title") val title: String,
    @Json(name = "category") val category: String,
    @Json(name = "price") val price: String,
    @Json(name = "priceValueKES") val priceValueKES: Double,
    @Json(name = "description") val description: String?,
    @Json(name = "tags") val tags: List<String>,
    @Json(name = "likes") val likes: Int,
    @Json(name = "downloads") val downloads: Int,
    @Json(name = "createdAt") val createdAt: String,
    @Json(name = "previewImage") val previewImage: String?,
    @Json(name = "isFree") val isFree: Boolean,
    @Json(name = "images") val images: List<String>,
    @Json(name = "downloadType") val downloadType: String?,
    @Json(name = "requiresPremium") val requiresPremium: Boolean,
    @Json(name = "lipiaEligible") val lipiaEligible: Boolean,
    @Json(name = "isNsfw") val isNsfw: Boolean,
    @Json(name = "isSpoiler") val isSpoiler: Boolean,
    @Json(name = "requiresAgeConfirmation") val requiresAgeConfirmation: Boolean,
)
