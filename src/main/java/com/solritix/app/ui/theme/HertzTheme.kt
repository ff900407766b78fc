package com.solritix.app.ui.theme

import androidx.compose.runtime.Composable

/**
 * Access to the current glass colors.
 */
object HertzTheme {
    /**
     * Returns the set provided by the nearest SolriTixTheme, otherwise light.
     */
    val glassColors: GlassColors
        @Composable
        get() = LocalGlassColors.current
}
