/*
 * Immutable record pairing a product's identity and category with favouritesCount, a favouritedAt
 * string kept unparsed, an isFree flag and a nullable priceKES; only previewImage and priceKES may
 * be null.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavouriteProduct(
    @Json(name = "id") val id: String,
    @Json(name = "slug") val slug: String,
    @Json(name = "title") val title: String,
    @Json(name = "category") val category: ProductCategory,
    @Json(name = "previewImage") val previewImage: String?,
    @Json(name = "favouritesCount") val favouritesCount: Int,
    @Json(name = "favouritedAt") val favouritedAt: String,
    @Json(name = "isFree") val isFree: Boolean,
    @Json(name = "priceKES") val priceKES: Double?,
)
