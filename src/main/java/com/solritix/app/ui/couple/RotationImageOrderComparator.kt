package com.solritix.app.ui.couple

import kotlin.comparisons.compareValues

/**
 * Comparator to sort RotationImage by order.
 */
class RotationImageOrderComparator : Comparator<RotationImage> {
    /**
     * Ascending by order, lowest first; ties return 0 and keep no defined order here.
     */
    override fun compare(a: RotationImage, b: RotationImage): Int {
        return compareValues(a.order, b.order)
    }
}
