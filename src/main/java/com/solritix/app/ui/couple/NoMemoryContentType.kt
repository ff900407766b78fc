package com.solritix.app.ui.couple

/**
 * Returns null for every item, so no custom key is supplied.
 */
internal object MemoryListDefaultKey : (Any?) -> Nothing? {
    override fun invoke(it: Any?) = null
}
