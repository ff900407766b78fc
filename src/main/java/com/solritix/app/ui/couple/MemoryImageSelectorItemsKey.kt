package com.solritix.app.ui.couple

/** Maps a grid index to the key of the item at that index. */
class MemoryImageSelectorItemsKey(
    internal val key: Function1<Any?, Any>,
    internal val items: List<Any?>,
) : Function1<Int, Any> {

    override fun invoke(index: Int): Any {
        // The index must lie within `items`, or the list access throws.
        return key.invoke(items[index])
    }
}
