/*
 * Renders the wallpaper at one grid index as a WallpaperGridItem and wires each of its callbacks
 * to the view model, keyed by that wallpaper's id. The active state comes from comparing the id
 * with uiState.activeWallpaperId. Choosing images navigates with the view model's coupleId and the
 * wallpaper id.
 */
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
    // index must lie within items; an out-of-range index throws instead of rendering nothing.
    val wallpaper = items[index]
    // isPremium here is the user's status, not the wallpaper's.
    WallpaperGridItem(
        wallpaper = wallpaper,
        isActive = wallpaper.id == uiState.activeWallpaperId,
        isPremium = uiState.isPremiumUser,
        onApplyIcon = {
            if (!wallpaper.isPremium || uiState.isPremiumUser) {
                // A PRO wallpaper is applied only by premium users; everyone else is sent to the
                // premium screen instead.
                viewModel.activateWallpaper(wallpaper.id)
            } else {
                onNavigateToPremium()
            }
        },
        onOpenGallery = {
            viewModel.showGalleryViewer(wallpaper.id)
        },
        onOpenSchedule = {
            viewModel.showScheduleDialog(wallpaper.id)
        },
        onRemove = {
            viewModel.archiveWallpaper(wallpaper.id)
        },
        onChooseImages = {
            onNavigateToImageSelector(viewModel.coupleId, wallpaper.id)
        }
    )
}
