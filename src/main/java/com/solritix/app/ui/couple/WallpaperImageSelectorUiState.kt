/*
 * Screen state for picking images of a cached couple wallpaper; the defaults describe the initial
 * loading state, with no wallpaper, images, error or message yet. Applying, premium and lock flags
 * are separate booleans.
 */
package com.solritix.app.ui.couple

import com.solritix.app.data.local.db.CachedCoupleWallpaperEntity

data class WallpaperImageSelectorUiState(
    val isLoading: Boolean = true,
    val wallpaper: CachedCoupleWallpaperEntity? = null,
    val images: List<WallpaperSelectableImage> = emptyList(),
    val error: String? = null,
    val message: String? = null,
    val isApplying: Boolean = false,
    val isPremiumUser: Boolean = false,
    val isPremiumWallpaper: Boolean = false,
    val isLocked: Boolean = false
)
