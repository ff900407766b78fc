/*
 * Gathers the newest items of one category from the assets and products sources concurrently, then
 * merges them, drops repeated ids, sorts newest first and keeps at most limit items.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.model.DisplayItem
import com.solritix.app.data.remote.ApiResult
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun ContentRepository.latestByCategory(category: String, limit: Int): List<DisplayItem> = coroutineScope {
    // 1. Fetch from Assets
    val assetsDeferred = async {
        // The assets call gets the category uppercased, while the products call below gets a
        // lowercase form.
        getAssets(
            category = category.uppercase(),
            sortBy = "recent",
            limit = limit,
        )
    }

    // 2. Fetch from Products
    val productsDeferred = async {
        // The products call takes a lowercase, hyphenated category: for example "wall_decor"
        // uppercases to WALL_DECOR and becomes "wall-decor"; unmatched names are just lowercased.
        getProducts(
            category = when (category.uppercase()) {
                "THEME" -> "theme"
                "WALLPAPER" -> "wallpaper"
                "WALL_DECOR" -> "wall-decor"
                "STICKER" -> "sticker"
                else -> category.lowercase()
            },
            sort = "recent",
            limit = limit,
        )
    }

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
