/*
 * Holds the app's Material color schemes and glass color sets, and applies them through
 * SolriTixTheme. SolriTixTheme picks one Material scheme from darkTheme, dynamicColor and the
 * device's SDK level, and picks the glass set from darkTheme alone. It also makes the system bars
 * transparent and sets their icon contrast. It then wraps the content in a LocalGlassColors
 * provider around MaterialTheme, so composables below can read both the Material colors and the
 * glass colors.
 */
package com.solritix.app.ui.theme

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Container colors are the brand colors at alpha 0.2, so they tint whatever surface lies beneath
 * them.
 */
private val LightColorScheme = lightColorScheme(
    primary = HertzPrimary,
    onPrimary = Color.White,
    primaryContainer = HertzPrimaryLight.copy(alpha = 0.2f),
    onPrimaryContainer = HertzPrimaryDark,
    
    secondary = HertzSecondary,
    onSecondary = Color.White,
    secondaryContainer = HertzSecondary.copy(alpha = 0.2f),
    onSecondaryContainer = HertzSecondaryDark,
    
    tertiary = HertzAccent,
    onTertiary = Color.White,
    tertiaryContainer = HertzAccentLight,
    onTertiaryContainer = HertzAccent,
    
    background = LightBackground,
    onBackground = LightOnBackground,
    surface = LightSurface,
    onSurface = LightOnSurface,
    surfaceVariant = LightSurfaceVariant,
    onSurfaceVariant = LightOnSurfaceVariant,
    
    error = Error,
    onError = Color.White,
    errorContainer = ErrorLight,
    onErrorContainer = Error,
    
    outline = Color(0xFFD4D4D8),
    outlineVariant = Color(0xFFE4E4E7),
)

/**
 * Primary and container colors are swapped toward lighter tones for dark surfaces, and containers
 * use alpha 0.3.
 */
private val DarkColorScheme = darkColorScheme(
    primary = HertzPrimaryLight,
    onPrimary = Color(0xFF1E1B4B),
    primaryContainer = HertzPrimary.copy(alpha = 0.3f),
    onPrimaryContainer = HertzPrimaryLight,
    
    secondary = HertzSecondary,
    onSecondary = Color(0xFF2E1065),
    secondaryContainer = HertzSecondary.copy(alpha = 0.3f),
    onSecondaryContainer = Color(0xFFE9D5FF),
    
    tertiary = HertzAccent,
    onTertiary = Color(0xFF4A0D2E),
    tertiaryContainer = HertzAccent.copy(alpha = 0.3f),
    onTertiaryContainer = HertzAccentLight,
    
    background = DarkBackground,
    onBackground = DarkOnBackground,
    surface = DarkSurface,
    onSurface = DarkOnSurface,
    surfaceVariant = DarkSurfaceVariant,
    onSurfaceVariant = DarkOnSurfaceVariant,
    
    error = Color(0xFFFCA5A5),
    onError = Color(0xFF7F1D1D),
    errorContainer = Error.copy(alpha = 0.3f),
    onErrorContainer = Color(0xFFFECACA),
    
    outline = Color(0xFF3F3F46),
    outlineVariant = Color(0xFF27272A),
)

/**
 * Also serves as the default value of LocalGlassColors when no SolriTixTheme encloses the reader.
 */
val LightGlassColors = GlassColors(
    glassBackground = LightGlassBackground,
    glassBorder = LightGlassBorder,
    glassOverlay = LightGlassOverlay,
    liquidGlass = LightLiquidGlass,
    liquidGlassEdge = LightLiquidGlassEdge,
    liquidGlassHighlight = LiquidGlassHighlight,
    liquidGlassShadow = LiquidGlassShadow,
    liquidGradientStart = LiquidGlassStart,
    liquidGradientMiddle = LiquidGlassMiddle,
    liquidGradientEnd = LiquidGlassEnd,
    onGlass = Color(0xFF1A1A2E),
    onGlassVariant = Color(0xFF52525B)
)

/**
 * Uses the same gradient stops as the light set, but the highlight's alpha is set to 0.3 and the
 * shadow's to 0.5.
 */
val DarkGlassColors = GlassColors(
    glassBackground = DarkGlassBackground,
    glassBorder = DarkGlassBorder,
    glassOverlay = DarkGlassOverlay,
    liquidGlass = DarkLiquidGlass,
    liquidGlassEdge = DarkLiquidGlassEdge,
    liquidGlassHighlight = LiquidGlassHighlight.copy(alpha = 0.3f),
    liquidGlassShadow = LiquidGlassShadow.copy(alpha = 0.5f),
    liquidGradientStart = LiquidGlassStart,
    liquidGradientMiddle = LiquidGlassMiddle,
    liquidGradientEnd = LiquidGlassEnd,
    onGlass = Color.White,
    onGlassVariant = Color.White.copy(alpha = 0.7f)
)

/**
 * Static local: a theme switch recomposes everything under the provider. Outside
 * SolriTixTheme, readers get the light set.
 */
val LocalGlassColors = staticCompositionLocalOf { LightGlassColors }

@Composable
fun SolriTixTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        // Dynamic schemes exist only on API 31 (S) and above, so on older devices dynamicColor =
        // true falls through to the static dark or light scheme.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }
    
    // Follows darkTheme only, so with dynamic color on, the glass colors stay the static sets.
    val glassColors = if (darkTheme) DarkGlassColors else LightGlassColors

    val view = LocalView.current
    // In a layout preview (edit mode), the context need not be an Activity, and the cast below
    // would throw, so window changes are skipped there.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so the window is updated again each
        // time darkTheme changes.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = Color.Transparent.toArgb()
            window.navigationBarColor = Color.Transparent.toArgb()
            WindowCompat.getInsetsController(window, view).apply {
                // Light-appearance bars are requested for the light theme, giving dark icons over
                // the transparent bars and light content.
                isAppearanceLightStatusBars = !darkTheme
                isAppearanceLightNavigationBars = !darkTheme
            }
        }
    }

    // The provider sits outside MaterialTheme, so any content can read LocalGlassColors alongside
    // MaterialTheme.colorScheme.
    CompositionLocalProvider(
        LocalGlassColors provides glassColors
    ) {
        MaterialTheme(
            colorScheme = colorScheme,
            typography = Typography,
            content = content
        )
    }
}
