/*
 * Holds the full detail of one product as decoded by Moshi from JSON, with each price given both
 * as a display string and as a numeric KES value, and with counters, flags, media and seller data.
 * Fields typed as nullable may be absent or null in the payload. The rest have no defaults, so the
 * payload must supply them.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductDetail(
    @Json(name = "id") val id: String,
    @Json(name = "slug") val slug: String,
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String?,
    @Json(name = "category") val category: String,
    @Json(name = "type") val type: String,
    @Json(name = "downloadType") val downloadType: String?,
    @Json(name = "requiresPremium") val requiresPremium: Boolean,
    @Json(name = "price") val price: String,
    @Json(name = "priceValueKES") val priceValueKES: Double,
    @Json(name = "priceDiscounted") val priceDiscounted: String?,
    @Json(name = "priceDiscountedValueKES") val priceDiscountedValueKES: Double?,
    @Json(name = "priceOriginal") val priceOriginal: String?,
    @Json(name = "priceOriginalValueKES") val priceOriginalValueKES: Double?,
    @Json(name = "activeDiscount") val activeDiscount: ProductDiscount?,
    @Json(name = "isFree") val isFree: Boolean,
    @Json(name = "tags") val tags: List<String>,
    @Json(name = "features") val features: List<String>,
    @Json(name = "specs") val specs: List<ProductSpec>?,
    @Json(name = "images") val images: List<String>,
    @Json(name = "previewImage") val previewImage: String?,
    @Json(name = "likes") val likes: Int,
    @Json(name = "favourites") val favourites: Int,
    @Json(name = "comments") val comments: Int,
    @Json(name = "downloads") val downloads: Int,
    @Json(name = "deviceSupport") val deviceSupport: List<String>?,
    @Json(name = "colourOptions") val colourOptions: List<String>?,
    @Json(name = "aiPrompt") val aiPrompt: String?,
    @Json(name = "lipiaEligible") val lipiaEligible: Boolean,
    @Json(name = "isNsfw") val isNsfw: Boolean,
    @Json(name = "isSpoiler") val isSpoiler: Boolean,
    @Json(name = "requiresAgeConfirmation") val requiresAgeConfirmation: Boolean,
    @Json(name = "createdAt") val createdAt: String,
    @Json(name = "updatedAt") val updatedAt: String?,
    @Json(name = "seller") val seller: ProductSeller?,
    @Json(name = "digitalAssets") val digitalAssets: List<DigitalAssetDto>?,
)
