/*
 * Immutable snapshot of the browse screen: search text, filter choices, loaded items and paging
 * position, replaced through copy on each change, with paging starting at page 1.
 */
package com.solritix.app.ui.browse

import com.solritix.app.data.model.DisplayItem

data class BrowseUiState(
    val isLoading: Boolean = false,
    val searchQuery: String = "",
    val selectedCategory: String = "All",
    val selectedSort: String = "recent",
    val selectedPriceRange: String = "all",
    val selectedDownloadType: String = "all",
    val selectedTags: Set<String> = emptySet(),
    val showFilters: Boolean = false,
    val items: List<DisplayItem> = emptyList(),
    val error: String? = null,
    val hasMore: Boolean = true,
    val page: Int = 1
)
