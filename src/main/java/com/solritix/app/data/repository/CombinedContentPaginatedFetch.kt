/*
 * Fetches one page of assets and products concurrently in the given scope and merges them into a
 * single DisplayItem list with combined paging info. The category and sort are translated into the
 * product API's values before the products request starts, and both deferred results are awaited
 * before merging. A failed result is skipped, so a page may come from only one source or be empty.
 * The merged items are deduplicated by id and then ordered newest first by createdAt.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.model.DisplayItem
import com.solritix.app.data.remote.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import timber.log.Timber
import kotlin.math.max

internal suspend fun ContentRepository.combinedContentPaginatedFetch(
          scope: CoroutineScope,
          category: String?,
          sortBy: String,
          page: Int,
          query: String?,
          tags: String?,
          limit: Int,
          priceRange: String?,
          downloadType: String?,
      ): ContentPaginatedResult {
          Timber.d("Fetching combined paginated: category=$category, sort=$sortBy, page=$page")

          // Launch both API calls concurrently
          val assetsDeferred = scope.async {
              getAssets(
                  query = query,
                  category = category?.uppercase(),
                  tags = tags,
                  sortBy = sortBy,
                  page = page,
                  limit = limit
              )
          }

          // Map asset category values to product category values
          val productCategory = when (category?.uppercase()) {
              "STICKER" -> "sticker"
              "WALL_DECOR" -> "wall-decor"
              "WALLPAPER" -> "wallpaper"
              "THEME" -> "theme"
              else -> category?.lowercase()
          }
          // Map assets sort options to backend product sort options
          val mappedSort = when (sortBy) {
              "recent" -> "recent"
              "popular" -> "popular"
              "likes" -> "popular"
              else -> "recent"
          }

          // The product category is the uppercased asset category mapped to product values, e.g.
          // "wall_decor" becomes "wall-decor", while unlisted values are just lowercased; sort
          // "likes" becomes "popular" and any unknown sort falls back to "recent".
          val productsDeferred = scope.async {
              getProducts(
                  search = query,
                  category = productCategory,
                  sort = mappedSort,
                  priceRange = priceRange,
                  downloadType = downloadType,
                  tags = tags,
                  page = page,
                  limit = limit
              )
          }

          // Await results
          val assetsResult = assetsDeferred.await()
          // Both requests are already running, so awaiting them in this order waits only as long
          // as the slower one.
          val productsResult = productsDeferred.await()

          val items = mutableListOf<DisplayItem>()
          // Starting at 1 means one page is reported even when both calls fail; otherwise the
          // larger count wins, e.g. 3 and 5 give 5.
          var totalPages = 1
          // hasMore becomes true if either source reports more pages.
          var hasNext = false

          // Process assets
          if (assetsResult is ApiResult.Success) {
              val assetsResponse = assetsResult.data
              hasNext = hasNext || assetsResponse.pagination.effectiveHasMore
              totalPages = max(totalPages, assetsResponse.pagination.totalPages)
              items.addAll(assetsResponse.items.map { it.toDisplayItem() })
          }

          // Process products
          if (productsResult is ApiResult.Success) {
              val productsResponse = productsResult.data
              hasNext = hasNext || productsResponse.pagination.hasNextPage
              totalPages = max(totalPages, productsResponse.pagination.totalPages)
              items.addAll(productsResponse.items.map { it.toDisplayItem() })
          }

          // Deduplicate by ID and sort by creation date
          val sortedItems = items
              .distinctBy { it.id }
              .sortedByDescending { it.createdAt }

          // distinctBy keeps the first item for each id, so an asset, added first, wins over a
          // product with the same id.
          return ContentPaginatedResult(
              items = sortedItems,
              hasMore = hasNext,
              page = page,
              totalPages = totalPages
          )
      }
