/*
 * Maps a grid index to a span by passing the span scope and the product at that index to span.
 */
package com.solritix.app.ui.favourites

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.solritix.app.data.model.FavouriteProduct

class FavouriteItemSpan(
    private val span: (LazyGridItemSpanScope, FavouriteProduct) -> GridItemSpan,
    private val items: List<FavouriteProduct>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The index must lie within items, and the scope is forwarded unchanged.
     */
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = span(scope, items[index])
}
