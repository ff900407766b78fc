/*
 * Maps a grid index to a key by passing items[index] to key.
 */
package com.solritix.app.ui.favourites

import com.solritix.app.data.model.FavouriteProduct

class FavouriteItemKey(
    private val key: (Any) -> Any,
    private val items: List<FavouriteProduct>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
