/*
 * Maps a grid index to a content type by applying contentType to the product at that index.
 */
package com.solritix.app.ui.favourites

import com.solritix.app.data.model.FavouriteProduct

class FavouriteItemContentType(
    private val contentType: (FavouriteProduct) -> Any?,
    private val items: List<FavouriteProduct>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
