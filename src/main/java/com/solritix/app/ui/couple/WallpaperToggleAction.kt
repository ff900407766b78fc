/*
 * Decides which callback a click on a wallpaper item runs: if the item's id matches the current
 * selection's, it deselects; otherwise, including when nothing is selected, it selects the item.
 */
package com.solritix.app.ui.couple

import com.solritix.app.data.model.DisplayItem

internal class WallpaperToggleAction(
    private val selectedAppWallpaper: DisplayItem?,
    private val item: DisplayItem,
    private val onDeselectAppWallpaper: () -> Unit,
    private val onSelectAppWallpaper: (DisplayItem) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (selectedAppWallpaper?.id == item.id) {
            onDeselectAppWallpaper()
        } else {
            onSelectAppWallpaper(item)
        }
    }
}
