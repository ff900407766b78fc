package com.solritix.app.ui.couple

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** Maps a grid index to the span of the item at that index. */
class MemoryImageSelectorItemsSpan(
    internal val span: Function2<LazyGridItemSpanScope, Any?, GridItemSpan>,
    internal val items: List<Any?>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {

    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // Looks up the item by its grid index, so `span` sees the item rather than its position.
        // The index must be in range.
        return span.invoke(scope, items[index])
    }
}
