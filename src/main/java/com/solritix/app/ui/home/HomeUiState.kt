/*
 * Holds the home screen's state as one immutable value: featured items and creators, sections that
 * each track their own loading, error and paging, and a feed with separate paging and error
 * fields.
 */
package com.solritix.app.ui.home

import com.solritix.app.data.model.CreatorProfile
import com.solritix.app.data.model.DisplayItem

/**
 * The defaults describe the state before the first load: initial loading is on, every list is
 * empty, and the feed starts on page 1 with more pages expected.
 */
data class HomeUiState(
    // Initial loading (before everything loads)
    val isInitialLoading: Boolean = true,
    // Featured content
    val featured: List<DisplayItem> = emptyList(),
    val featuredCreators: List<CreatorProfile> = emptyList(),
    // Independent sections
    val sections: List<HomeSection> = emptyList(),
    // Paged feed
    val feedItems: List<DisplayItem> = emptyList(),
    val feedPage: Int = 1,
    val feedHasMore: Boolean = true,
    val isFeedLoading: Boolean = false,
    val feedError: String? = null,
    val error: String? = null,
)
