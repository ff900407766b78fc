package com.solritix.app.data.repository

import com.solritix.app.data.model.DisplayItem

/**
 * Paginated result wrapper
 */
data class ContentPaginatedResult(
    val items: List<DisplayItem>,
    val hasMore: Boolean,
    val page: Int,
    val totalPages: Int
)
