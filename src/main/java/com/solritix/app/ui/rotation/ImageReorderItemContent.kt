/*
 * Draws one row of a reorderable image list, taking the image from items by index and wiring up
 * and down callbacks that rewrite the shared orderedImages state.
 */
package com.solritix.app.ui.rotation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class ImageReorderItemContent(
    private val items: List<String>,
    private val orderedImages: MutableState<List<String>>,
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        val imageUrl = items[index]
        val position = index + 1
        // Removes the image at index and reinserts it one slot earlier, so index 2 in [a, b, c]
        // yields [a, c, b]; remember rebuilds the lambda when index or URL changes.
        val onMoveUp = remember(index, imageUrl) {
            {
                val list = orderedImages.value.toMutableList()
                list.removeAt(index)
                list.add(index - 1, imageUrl)
                orderedImages.value = list
            }
        }
        val onMoveDown = remember(index, imageUrl) {
            {
                val list = orderedImages.value.toMutableList()
                list.removeAt(index)
                list.add(index + 1, imageUrl)
                orderedImages.value = list
            }
        }
        // These flags keep the callbacks in bounds: index 0 cannot move up, and the last index of
        // orderedImages cannot move down.
        val canMoveUp = index > 0
        val canMoveDown = index < orderedImages.value.lastIndex
        ImageReorderItem(
            imageUrl = imageUrl,
            position = position,
            onMoveUp = onMoveUp,
            onMoveDown = onMoveDown,
            canMoveUp = canMoveUp,
            canMoveDown = canMoveDown,
        )
    }
}
