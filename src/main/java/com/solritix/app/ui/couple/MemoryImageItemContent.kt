/*
 * Draws one square, cropped image cell of a lazy grid from a list of selectable images, with a
 * round badge in the top-end corner. Tapping the cell calls the toggle callback with that image.
 * The selected state is read from the image itself, so the cell shows a change only when the
 * caller supplies a list holding the updated image. Selected cells get a primary-colored border
 * and a filled badge with a check mark.
 */
package com.solritix.app.ui.couple

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

internal class MemoryImageItemContent(
    private val items: List<SelectableImage>,
    private val onToggleImage: (SelectableImage) -> Unit
) {
    @Composable
    fun invoke(scope: LazyGridItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException.
        val image = items[index]
        // Keyed on both the callback and the image, so the lambda is rebuilt when either changes
        // and otherwise reused across recompositions.
        val onClick = remember(onToggleImage, image) { { onToggleImage(image) } }
        val borderModifier = if (image.isSelected) {
            Modifier.border(3.dp, MaterialTheme.colorScheme.primary, RoundedCornerShape(12.dp))
        } else {
            Modifier
        }
        // Clipping comes before the border, so the image corners are rounded and the 3 dp border
        // follows the same 12 dp shape.
        Box(
            modifier = Modifier
                .aspectRatio(1f)
                .clip(RoundedCornerShape(12.dp))
                .then(borderModifier)
                .clickable(onClick = onClick)
        ) {
            AsyncImage(
                model = image.url,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // An unselected badge is a translucent white circle with an outline-colored border,
            // while a selected one is filled with the primary color.
            val selectedColor = if (image.isSelected) {
                MaterialTheme.colorScheme.primary
            } else {
                Color.White.copy(alpha = 0.8f)
            }
            val borderColor = if (image.isSelected) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.outline
            }
            Surface(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
                    .size(24.dp),
                shape = CircleShape,
                color = selectedColor,
                border = BorderStroke(2.dp, borderColor)
            ) {
                // Selection indicator inside the round badge
                if (image.isSelected) {
                    // Centers the 16 dp check inside the 24 dp badge.
                    Box(contentAlignment = Alignment.Center) {
                        Icon(
                            imageVector = Icons.Default.Check,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.onPrimary,
                            modifier = Modifier.size(16.dp)
                        )
                    }
                }
            }
        }
    }
}
