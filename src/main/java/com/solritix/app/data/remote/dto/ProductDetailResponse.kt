/*
 * Holds a ProductDetail read from the required JSON key "product".
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductDetailResponse(
    @Json(name = "product") val product: ProductDetail,
)
