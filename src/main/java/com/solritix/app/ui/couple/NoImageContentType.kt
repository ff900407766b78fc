package com.solritix.app.ui.couple

/** Key provider that gives every grid item a null key. */
object MemoryImageSelectorItemsNullKey : Function1<Any?, Any?> {

    override fun invoke(item: Any?): Any? {
        // A null key makes the grid key items by position, not identity.
        return null
    }
}
