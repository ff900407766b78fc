package com.solritix.app.ui.couple

/**
 * Returns null for every item, so no content type is supplied.
 */
internal object NoMemoryContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?) = null
}
