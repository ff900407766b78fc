package com.solritix.app.ui.couple

/**
 * Updates the premium flag and the wallpaper limit in the UI state.
 */
internal class PremiumStatusObserver(private val viewModel: CoupleWallpapersViewModel) {
    operator fun invoke(isPremium: Boolean) {
        // The limit is re-read from subscriptionManager on every call rather than derived from
        // isPremium; other state fields stay unchanged.
        viewModel.uiState = viewModel.uiState.copy(
            isPremiumUser = isPremium,
            wallpaperLimit = viewModel.subscriptionManager.getWallpaperLimit()
        )
    }
}
