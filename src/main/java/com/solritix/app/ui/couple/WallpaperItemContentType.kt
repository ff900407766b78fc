/*
 * Adapts a per-item content-type function to a per-index lookup over items.
 */
package com.solritix.app.ui.couple

class WallpaperItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
