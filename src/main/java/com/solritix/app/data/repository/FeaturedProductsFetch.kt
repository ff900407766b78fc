/*
 * Fetches featured products by requesting the given limit sorted by "popular", leaving the other
 * filters at their defaults.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.dto.ProductsResponse

internal suspend fun ContentRepository.featuredProductsFetch(limit: Int): ApiResult<ProductsResponse> {
    return getProducts(sort = "popular", limit = limit)
}
