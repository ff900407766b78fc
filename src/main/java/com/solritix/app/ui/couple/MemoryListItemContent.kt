/*
 * Renders the memory at a grid index as a MemoryListItem, with a click handler that reports that
 * memory to the selection callback. The handler object is remembered per callback and memory, so
 * recompositions reuse it.
 */
package com.solritix.app.ui.couple

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solritix.app.data.local.db.CachedCoupleMemoryEntity

internal class MemoryListItemContent(
    private val items: List<CachedCoupleMemoryEntity>,
    private val onMemorySelected: (CachedCoupleMemoryEntity) -> Unit
) {
    @Composable
    fun invoke(scope: LazyGridItemScope, index: Int) {
        val memory = items[index]
        val onClick = remember(onMemorySelected, memory) { MemoryClickAction(onMemorySelected, memory) }
        MemoryListItem(
            memory = memory,
            onClick = onClick
        )
    }
}
