/*
 * Defines interval units; each multiplier is minutes per unit, so DAYS is 24 * 60 = 1440.
 */
package com.solritix.app.ui.couple

enum class IntervalUnit(val label: String, val multiplier: Long) {
    MINUTES("Minutes", 1L),
    HOURS("Hours", 60L),
    DAYS("Days", 24 * 60L)
}
