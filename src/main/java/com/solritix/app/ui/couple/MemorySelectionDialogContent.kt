package com.solritix.app.ui.couple

import androidx.compose.runtime.Composable
import com.solritix.app.data.local.db.CachedCoupleMemoryEntity

/** Holds the memory selection dialog's arguments and shows the dialog with them. */
class MemorySelectionDialogContent(
    val entity: CachedCoupleMemoryEntity,
    val images: List<SelectableImage>,
    val singleImageMode: Boolean,
    val onToggleImage: Function1<String, Unit>,
    val onDismiss: Function0<Unit>,
    val onConfirm: Function0<Unit>,
    val onCancel: Function0<Unit>,
) {

    /**
     * Passes the captured arguments, so the dialog shows the same inputs it first received.
     */
    @Composable
    fun invoke() {
        MemorySelectionDialog(entity, images, singleImageMode, onToggleImage, onDismiss, onConfirm, onCancel)
    }
}
