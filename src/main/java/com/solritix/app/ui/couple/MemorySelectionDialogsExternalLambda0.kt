package com.solritix.app.ui.couple

import androidx.compose.runtime.Composer
import com.solritix.app.data.local.db.CachedCoupleMemoryEntity

/** Recomposition callback that re-runs the memory selection dialog with its captured arguments. */
class MemorySelectionDialogsExternalLambda0(
    val entity: CachedCoupleMemoryEntity,
    val images: List<SelectableImage>,
    val singleImageMode: Boolean,
    val onToggleImage: Function1<String, Unit>,
    val onDismiss: Function0<Unit>,
    val onConfirm: Function0<Unit>,
    val onCancel: Function0<Unit>,
    val changed: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Passes the captured arguments and `changed` flags along with the new composer and `i`, so
     * the dialog restarts with the same inputs it first received.
     */
    override fun invoke(composer: Composer, i: Int) {
        recomposeMemorySelectionDialog(entity, images, singleImageMode, onToggleImage, onDismiss, onConfirm, onCancel, changed, composer, i)
    }
}
