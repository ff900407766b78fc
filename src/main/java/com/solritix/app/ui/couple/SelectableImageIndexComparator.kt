package com.solritix.app.ui.couple

import kotlin.comparisons.compareValues

/**
 * Comparator to sort SelectableImage by index.
 */
class SelectableImageIndexComparator : Comparator<SelectableImage> {
    /**
     * Ascending by index; equal indexes return 0, leaving their order to the sort used.
     */
    override fun compare(a: SelectableImage, b: SelectableImage): Int {
        return compareValues(a.index, b.index)
    }
}
