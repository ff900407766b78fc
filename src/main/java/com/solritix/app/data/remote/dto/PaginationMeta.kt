/*
 * Holds paging metadata in which page, total and totalPages are required and the other fields are
 * optional alternatives that may be absent.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Pagination metadata from API response
 */
@JsonClass(generateAdapter = true)
data class PaginationMeta(
    @Json(name = "page") val page: Int,
    @Json(name = "pageSize") val pageSize: Int? = null,
    @Json(name = "limit") val limit: Int? = null,
    @Json(name = "total") val total: Int,
    @Json(name = "totalPages") val totalPages: Int,
    @Json(name = "hasMore") val hasMore: Boolean? = null,
    @Json(name = "hasNext") val hasNext: Boolean? = null,
    @Json(name = "hasPrevious") val hasPrevious: Boolean? = null
) {
    /**
     * Uses pageSize, then limit, then 20. For example, pageSize null with limit 50 gives 50, and
     * both null gives 20.
     */
    val effectivePageSize: Int get() = pageSize ?: limit ?: 20
    /**
     * Yields false when neither flag is present.
     */
    val effectiveHasMore: Boolean get() = hasMore ?: hasNext ?: false
}
