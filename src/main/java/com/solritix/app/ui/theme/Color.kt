package com.solritix.app.ui.theme

import androidx.compose.ui.graphics.Color

// Hertz App Brand Colors
val HertzPrimary = Color(0xFF6366F1)        // Indigo
val HertzPrimaryDark = Color(0xFF4F46E5)    // Deep Indigo
val HertzPrimaryLight = Color(0xFF818CF8)   // Light Indigo

val HertzSecondary = Color(0xFF8B5CF6)      // Violet
val HertzSecondaryDark = Color(0xFF7C3AED)  // Deep Violet

val HertzAccent = Color(0xFFF472B6)         // Pink Accent
val HertzAccentLight = Color(0xFFFBCFE8)    // Light Pink

// Light Theme Colors
val LightBackground = Color(0xFFFAFAFC)     // Near white
val LightSurface = Color(0xFFFFFFFF)        // Pure white for glass effect
val LightSurfaceVariant = Color(0xFFF4F4F5) // Light gray
val LightOnBackground = Color(0xFF18181B)   // Near black
val LightOnSurface = Color(0xFF27272A)      // Dark gray
val LightOnSurfaceVariant = Color(0xFF71717A) // Gray

// Glass Effect Light Colors
val LightGlassBackground = Color(0xCCFFFFFF)
/**
 * Values are 0xAARRGGBB: 0x33 is 51/255 = 20% alpha, 0x1A below is 26/255 ≈ 10%.
 */
val LightGlassBorder = Color(0x33FFFFFF)
val LightGlassOverlay = Color(0x1AFFFFFF)

// Dark Theme Colors
val DarkBackground = Color(0xFF09090B)      // Near black
val DarkSurface = Color(0xFF18181B)         // Very dark gray
val DarkSurfaceVariant = Color(0xFF27272A)  // Dark gray
val DarkOnBackground = Color(0xFFFAFAFA)    // Off white
val DarkOnSurface = Color(0xFFF4F4F5)       // Light gray
val DarkOnSurfaceVariant = Color(0xFFA1A1AA) // Muted gray

// Glass Effect Dark Colors
val DarkGlassBackground = Color(0x66000000)
/**
 * Same 20% white border as the light theme; only the overlay switches to black.
 */
val DarkGlassBorder = Color(0x33FFFFFF)
val DarkGlassOverlay = Color(0x1A000000)

// Liquid Glass Effect Colors
val LiquidGlassStart = Color(0x4D6366F1)
/**
 * Alpha falls from 0x4D ≈ 30% to 0x33 = 20% to 0x26 ≈ 15%.
 */
val LiquidGlassMiddle = Color(0x338B5CF6)
val LiquidGlassEnd = Color(0x26F472B6)
val LiquidGlassHighlight = Color(0x66FFFFFF)
val LiquidGlassShadow = Color(0x33000000)

// Adaptive Liquid Glass Colors
val LightLiquidGlass = Color(0x80FFFFFF)
val LightLiquidGlassEdge = Color(0x4DFFFFFF)
/**
 * Shares its RGB with the edge below, which differs only in alpha (30% vs 20%).
 */
val DarkLiquidGlass = Color(0x4D1E1E2E)
val DarkLiquidGlassEdge = Color(0x331E1E2E)

// Semantic Colors (consistent across themes)
val Success = Color(0xFF22C55E)             // Green
val SuccessLight = Color(0xFFDCFCE7)

val Warning = Color(0xFFF59E0B)             // Amber
val WarningLight = Color(0xFFFEF3C7)

val Error = Color(0xFFEF4444)               // Red
val ErrorLight = Color(0xFFFEE2E2)

val Info = Color(0xFF3B82F6)                // Blue
val InfoLight = Color(0xFFDBEAFE)

// Premium/Gold accent
val PremiumGold = Color(0xFFFFD700)
/**
 * Same value as PremiumGold, so the gradient starts at the flat gold.
 */
val PremiumGradientStart = Color(0xFFFFD700)
val PremiumGradientEnd = Color(0xFFFFA500)

// Tier Colors
val TierBasic = Color(0xFF71717A)           // Gray
/**
 * Same value as Info; TierPro matches HertzSecondary and TierPartner matches PremiumGold.
 */
val TierVerified = Color(0xFF3B82F6)        // Blue
val TierPro = Color(0xFF8B5CF6)             // Violet
val TierPartner = Color(0xFFFFD700)         // Gold
