/*
 * Fetches featured assets by requesting the given limit sorted by "popular", leaving the other
 * filters at their defaults.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.dto.AssetsResponse

internal suspend fun ContentRepository.featuredAssetsFetch(limit: Int): ApiResult<AssetsResponse> {
    return getAssets(sortBy = "popular", limit = limit)
}
