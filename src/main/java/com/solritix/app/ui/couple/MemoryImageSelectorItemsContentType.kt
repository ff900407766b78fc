package com.solritix.app.ui.couple

/** Maps a grid index to the content type of the item at that index. */
class MemoryImageSelectorItemsContentType(
    internal val contentType: Function1<Any?, Any?>,
    internal val items: List<Any?>,
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        // Uses the same index-to-item lookup as the key and span adapters.
        return contentType.invoke(items[index])
    }
}
