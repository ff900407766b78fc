package com.solritix.app.ui.couple

import androidx.compose.runtime.Composable
import com.solritix.app.data.model.DisplayItem

// Holds the add-wallpaper dialog's arguments and draws its content with them.
internal class CoupleWallpapersScreenContentLambda(
    private val mode: AddWallpaperMode,
    private val title: String,
    private val subtitle: String,
    private val items: List<DisplayItem>,
    private val premium: Boolean,
    private val selectedId: String?,
    private val selectedItem: DisplayItem?,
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
) {
    @Composable
    fun invoke() {
        run {
            // Arguments go back in the same order as the original call.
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
            )
        }
    }
}
