/*
 * Builds a featured list by fetching assets and products concurrently, merging them, dropping
 * repeated ids, sorting newest first and keeping at most limit items.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.model.DisplayItem
import com.solritix.app.data.remote.ApiResult
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun ContentRepository.featuredItems(limit: Int): List<DisplayItem> = coroutineScope {
    val assetsDeferred = async { featuredAssetsFetch(limit = limit) }
    val productsDeferred = async { featuredProductsFetch(limit = limit) }

    // Any non-Success result counts as no items, so one failing source still yields the other's
    // results.
    val assets = when (val result = assetsDeferred.await()) {
        is ApiResult.Success -> result.data.items.map { it.toDisplayItem() }
        else -> emptyList()
    }
    val products = when (val result = productsDeferred.await()) {
        is ApiResult.Success -> result.data.items.map { it.toDisplayItem() }
        else -> emptyList()
    }

    (assets + products)
        .distinctBy { it.id }
        .sortedByDescending { it.createdAt }
        .take(limit)
}
