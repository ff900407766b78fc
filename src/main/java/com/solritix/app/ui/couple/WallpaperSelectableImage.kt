/*
 * Image URL with a required index, plus selected and default flags that both start false, unlike
 * SelectableImage, which starts selected.
 */
package com.solritix.app.ui.couple

data class WallpaperSelectableImage(
    val url: String,
    val index: Int,
    val isSelected: Boolean = false,
    val isDefault: Boolean = false
)
