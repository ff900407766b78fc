/*
 * Moshi model for a page of product items with a total and pagination, all of them required.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductsResponse(
    @Json(name = "items") val items: List<ProductListItem>,
    @Json(name = "total") val total: Int,
    @Json(name = "pagination") val pagination: ProductPaginationMeta
)
