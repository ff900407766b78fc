/*
 * Image URL with a selection flag, which is selected by default, and an index position.
 */
package com.solritix.app.ui.couple

data class SelectableImage(
    val url: String,
    val isSelected: Boolean = true,
    val index: Int = 0
)
