package com.solritix.app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Colors for glass effect surfaces.
 */
data class GlassColors(
    // Glass panel background
    val glassBackground: Color,
    // Border for glass panels
    val glassBorder: Color,
    // Overlay for glass panels
    val glassOverlay: Color,
    
    // Liquid glass effect colors
    val liquidGlass: Color,
    val liquidGlassEdge: Color,
    val liquidGlassHighlight: Color,
    val liquidGlassShadow: Color,
    
    // Gradient colors for liquid glass backgrounds
    val liquidGradientStart: Color,
    val liquidGradientMiddle: Color,
    val liquidGradientEnd: Color,
    
    // Content colors for glass surfaces
    val onGlass: Color,
    val onGlassVariant: Color
)
