/*
 * Holds what the favourites screen shows: loading flags, the accumulated list, an error message,
 * and the paging position with the total count.
 */
package com.solritix.app.ui.favourites

import com.solritix.app.data.model.FavouriteProduct

data class FavouritesUiState(
    val isLoading: Boolean = true,
    val favourites: List<FavouriteProduct> = emptyList(),
    val error: String? = null,
    val page: Int = 1,
    val hasMore: Boolean = false,
    val isLoadingMore: Boolean = false,
    val total: Int = 0
)
