/*
 * Holds the creator profile screen's state: the profile load and its error, plus the paged asset
 * list with separate flags for first-page and later-page loads.
 */
package com.solritix.app.ui.creators

import com.solritix.app.data.model.CreatorProfile
import com.solritix.app.data.remote.dto.CreatorAssetSummary

data class CreatorProfileUiState(
    val isLoading: Boolean = true,
    val creator: CreatorProfile? = null,
    val assets: List<CreatorAssetSummary> = emptyList(),
    val isAssetsLoading: Boolean = false,
    val assetsPage: Int = 1,
    val hasMoreAssets: Boolean = false,
    val isLoadingMore: Boolean = false,
    val error: String? = null
)
