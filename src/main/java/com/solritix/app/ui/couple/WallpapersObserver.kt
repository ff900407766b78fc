/*
 * Puts each received list of cached wallpapers into the view model's UI state.
 */
package com.solritix.app.ui.couple

import com.solritix.app.data.local.db.CachedCoupleWallpaperEntity

internal class WallpapersObserver(private val viewModel: CoupleWallpapersViewModel) {
    operator fun invoke(cached: List<CachedCoupleWallpaperEntity>) {
        // copy changes only the wallpapers field and keeps every other UI state field, such as
        // isPremiumUser.
        viewModel.uiState = viewModel.uiState.copy(wallpapers = cached)
    }
}
