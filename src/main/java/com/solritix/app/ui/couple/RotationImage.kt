/*
 * Pairs an image URL with its wallpaper's id and label, a selection flag and an ordering position.
 */
package com.solritix.app.ui.couple

data class RotationImage(
    val url: String,
    val wallpaperId: String,
    val wallpaperLabel: String,
    val isSelected: Boolean = true,
    val order: Int = 0
)
