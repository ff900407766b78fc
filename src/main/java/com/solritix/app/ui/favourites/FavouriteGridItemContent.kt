/*
 * Draws the favourite at a grid index as a FavouriteGridItem, with a click callback that passes
 * that product to onNavigateToWallpaper.
 */
package com.solritix.app.ui.favourites

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solritix.app.data.model.FavouriteProduct

class FavouriteGridItemContent(
    private val items: List<FavouriteProduct>,
    private val onNavigateToWallpaper: (FavouriteProduct) -> Unit,
) {
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        // The index must lie within items, so the grid's item count should match items.size.
        val item = items[index]
        FavouriteGridItem(
            product = item,
            // Recreated only when the callback or the item changes
            onClick = remember(onNavigateToWallpaper, item) { { onNavigateToWallpaper(item) } },
        )
    }
}
