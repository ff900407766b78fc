/*
 * Orders display items by like count in descending order, so the most-liked items come first.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.model.DisplayItem

private class FeaturedLikeCountComparator<T> : Comparator<DisplayItem> {
        override fun compare(a: DisplayItem, b: DisplayItem): Int = compareValues(b.likeCount, a.likeCount)
    }
