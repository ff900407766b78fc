package com.solritix.app.ui.couple

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.solritix.app.data.local.db.CachedCoupleWallpaperEntity

@Composable
fun LazyGridItemScope.WallpaperItemContent(
    index: Int,
    items: List<CachedCoupleWallpaperEntity>,
    uiState: CoupleWallpapersUiState,
    onNavigateToPremium: () -> Unit,
    viewModel: CoupleWallpapersViewModel,
    onNavigateToImageSelector: (String, String) -> Unit
) {
    // Throws if index is outside items, so items must be the list the grid was sized from.
    val wallpaper = items[index]
    WallpaperGridItem(
        wallpaper = wallpaper,
        isActive = wallpaper.id == uiState.activeWallpaperId,
        isPremium = uiState.isPremiumUser,
        onApplyIcon = {
            if (uiState.isPremiumUser) {
                // Only premium users apply directly; everyone else is sent to the premium screen
                // instead.
                viewModel.applyWallpaper(wallpaper.driveFileId)
            } else {
                onNavigateToPremium()
            }
        },
        onSaveAndApply = {
            viewModel.downloadAndApply(wallpaper.driveFileId)
        },
        onSaveToDevice = {
            viewModel.downloadWallpaper(wallpaper)
        },
        onRequestChange = {
            viewModel.sendImageRequest(wallpaper)
        },
        onEdit = {
            onNavigateToImageSelector(wallpaper.driveFileId, wallpaper.name)
        }
    )
}
