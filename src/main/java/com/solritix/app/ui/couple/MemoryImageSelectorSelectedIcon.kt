/*
 * Draws a white check mark over an image only when that image is selected, filling the space it is
 * given apart from a 4dp inset.
 */
package com.solritix.app.ui.couple

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Check mark overlay shown on a selected image. */
internal class MemoryImageSelectorSelectedIcon(private val image: SelectableImage) {

    @Composable
    fun invoke() {
        // When the image is not selected, nothing is emitted, so the image underneath shows with
        // no overlay.
        if (image.isSelected) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = "Selected",
                modifier = Modifier.fillMaxSize().padding(4.dp),
                tint = Color.White,
            )
        }
    }
}
