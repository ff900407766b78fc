package com.solritix.app.ui.couple

import androidx.compose.runtime.Composer
import com.solritix.app.data.model.DisplayItem

// Re-enters the composable with the captured arguments when its scope recomposes.
internal class CoupleWallpapersScreenContentLambda(
    private val mode: AddWallpaperMode,
    private val title: String,
    private val subtitle: String,
    private val items: List<DisplayItem>,
    private val premium: Boolean,
    private val selectedId: String,
    private val selectedItem: DisplayItem,
    private val appWallpapers: List<DisplayItem>,
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit,
    private val onPickImage: () -> Unit,
    private val onPickVideo: () -> Unit,
    private val onRemove: () -> Unit,
    private val onSelectCategory: (String) -> Unit,
    private val onUpload: () -> Unit,
    private val onClear: () -> Unit,
    private val onSelectItem: (String) -> Unit,
    private val onRetry: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onSelectAppWallpaper: (DisplayItem) -> Unit,
    private val onDeselectItem: (DisplayItem) -> Unit,
    private val onBrowse: () -> Unit,
    private val onSave: () -> Unit,
    private val showPicker: Boolean,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * Called with the composer and an int that this body never reads; only the captured change
     * masks are forwarded.
     */
    override fun invoke(
        p1: Composer?,
        p2: Int,
    ) {
        run {
            // Arguments go back in the same order as the original call so each bit of the change
            // masks still lines up with its parameter. Setting the lowest bit of the first mask
            // marks the call as forced, so it reruns rather than being skipped.
            CoupleWallpapersScreenContent(
                mode,
                title,
                subtitle,
                items,
                premium,
                selectedId,
                selectedItem,
                appWallpapers,
                onDismiss,
                onConfirm,
                onPickImage,
                onPickVideo,
                onRemove,
                onSelectCategory,
                onUpload,
                onClear,
                onSelectItem,
                onRetry,
                onRefresh,
                onSelectAppWallpaper,
                onDeselectItem,
                onBrowse,
                onSave,
                showPicker,
                p1,
                changed or 0x1,
                changed1,
                changed2,
            )
        }
    }
}
