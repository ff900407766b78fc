/*
 * Adapts a per-item key function into an index-based key lookup over items.
 */
package com.solritix.app.ui.couple

internal class MemoryListItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
