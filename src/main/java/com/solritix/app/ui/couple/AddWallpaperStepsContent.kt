/*
 * Stores every argument of one AddWallpaperSteps call and replays them when invoke is called from
 * a composable, so the whole call can be passed around as a single object. Nothing is read or
 * changed in between; each field goes straight back into the call.
 */
package com.solritix.app.ui.couple

import androidx.compose.runtime.Composable
import com.solritix.app.data.model.DisplayItem

// Holds the add-wallpaper dialog's arguments and draws its content with them.
internal class AddWallpaperStepsContent(
    private val mode: AddWallpaperMode,
    private val label: String,
    private val imageUrl: String,
    private val catalogue: List<DisplayItem>,
    private val premium: Boolean,
    private val selectedId: String?,
    private val selectedItem: DisplayItem?,
    private val appWallpapers: List<DisplayItem>,
    private val onDismiss: () -> Unit,
    private val onAddFromUrl: () -> Unit,
    private val onChoosePasteUrl: () -> Unit,
    private val onChooseMemories: () -> Unit,
    private val onBack: () -> Unit,
    private val onLabelChange: (String) -> Unit,
    private val onChooseImages: () -> Unit,
    private val onDeselectAppWallpaper: () -> Unit,
    private val onImageUrlChange: (String) -> Unit,
    private val onRetry: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onSelectAppWallpaper: (DisplayItem) -> Unit,
    private val onDeselectItem: (DisplayItem) -> Unit,
    private val onBrowse: () -> Unit,
    private val onAdd: () -> Unit,
    private val isLoading: Boolean,
) {
    /**
     * invoke is not marked operator, so callers must write .invoke() instead of calling the
     * instance like a function.
     */
    @Composable
    fun invoke() {
        // The arguments are positional, so their order must match AddWallpaperSteps's parameters.
        // Several are () -> Unit, so swapping two of them, such as onRetry and onRefresh, would
        // still compile but wire up the wrong action.
        run {
            // Arguments go back in the same order as the original call.
            AddWallpaperSteps(
                mode,
                label,
                imageUrl,
                catalogue,
                premium,
                selectedId,
                selectedItem,
                appWallpapers,
                onDismiss,
                onAddFromUrl,
                onChoosePasteUrl,
                onChooseMemories,
                onBack,
                onLabelChange,
                onChooseImages,
                onDeselectAppWallpaper,
                onImageUrlChange,
                onRetry,
                onRefresh,
                onSelectAppWallpaper,
                onDeselectItem,
                onBrowse,
                onAdd,
                isLoading,
            )
        }
    }
}
