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

private val LightColorScheme = lightColorScheme(
    primary = hertzPrimary,
    onPrimary = Color.White,
    primaryContainer = hertzPrimaryLight.copy(alpha = 0.2f),
    onPrimaryContainer = hertzPrimaryDark,
    
    secondary = hertzSecondary,
    onSecondary = Color.White,
    secondaryContainer = hertzSecondary.copy(alpha = 0.2f),
    onSecondaryContainer = hertzSecondaryDark,
    
    tertiary = hertzAccent,
    onTertiary = Color.White,
    tertiaryContainer = hertzAccentLight,
    onTertiaryContainer = hertzAccent,
    
    background = lightBackground,
    onBackground = lightOnBackground,
    surface = lightSurface,
    onSurface = lightOnSurface,
    surfaceVariant = lightSurfaceVariant,
    onSurfaceVariant = lightOnSurfaceVariant,
    
    error = error,
    onError = Color.White,
    errorContainer = errorLight,
    onErrorContainer = error,
    
    outline = Color(0xFFD4D4D8),
    outlineVariant = Color(0xFFE4E4E7),
)

/**
 * The containers are translucent, so their final color depends on the surface beneath them.
 */
private val DarkColorScheme = darkColorScheme(
    primary = hertzPrimaryLight,
    onPrimary = Color(0xFF1E1B4B),
    primaryContainer = hertzPrimary.copy(alpha = 0.3f),
    onPrimaryContainer = hertzPrimaryLight,
    
    secondary = hertzSecondary,
    onSecondary = Color(0xFF2E1065),
    secondaryContainer = hertzSecondary.copy(alpha = 0.3f),
    onSecondaryContainer = Color(0xFFE9D5FF),
    
    tertiary = hertzAccent,
    onTertiary = Color(0xFF4A0D2E),
    tertiaryContainer = hertzAccent.copy(alpha = 0.3f),
    onTertiaryContainer = hertzAccentLight,
    
    background = darkBackground,
    onBackground = darkOnBackground,
    surface = darkSurface,
    onSurface = darkOnSurface,
    surfaceVariant = darkSurfaceVariant,
    onSurfaceVariant = darkOnSurfaceVariant,
    
    error = Color(0xFFFCA5A5),
    onError = Color(0xFF7F1D1D),
    errorContainer = error.copy(alpha = 0.3f),
    onErrorContainer = Color(0xFFFECACA),
    
    outline = Color(0xFF3F3F46),
    outlineVariant = Color(0xFF27272A),
)

val LightGlassColors = GlassColors(
    glassBackground = lightGlassBackground,
    glassBorder = lightGlassBorder,
    glassOverlay = lightGlassOverlay,
    liquidGlass = lightLiquidGlass,
    liquidGlassEdge = lightLiquidGlassEdge,
    liquidGlassHighlight = liquidGlassHighlight,
    liquidGlassShadow = liquidGlassShadow,
    liquidGradientStart = liquidGlassStart,
    liquidGradientMiddle = liquidGlassMiddle,
    liquidGradientEnd = liquidGlassEnd,
    onGlass = Color(0xFF1A1A2E),
    onGlassVariant = Color(0xFF52525B)
)

/**
 * copy(alpha) replaces the alpha rather than scaling it, so the dark highlight is 30% and the
 * shadow 50% opaque. The gradient colors are shared with the light set.
 */
val DarkGlassColors = GlassColors(
    glassBackground = darkGlassBackground,
    glassBorder = darkGlassBorder,
    glassOverlay = darkGlassOverlay,
    liquidGlass = darkLiquidGlass,
    liquidGlassEdge = darkLiquidGlassEdge,
    liquidGlassHighlight = liquidGlassHighlight.copy(alpha = 0.3f),
    liquidGlassShadow = liquidGlassShadow.copy(alpha = 0.5f),
    liquidGradientStart = liquidGlassStart,
    liquidGradientMiddle = liquidGlassMiddle,
    liquidGradientEnd = liquidGlassEnd,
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
        // Wallpaper-based schemes need API 31; older devices fall back to the fixed schemes below.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }
    
    // Glass colors follow only darkTheme and ignore dynamicColor.
    val glassColors = if (darkTheme) DarkGlassColors else LightGlassColors

    val view = LocalView.current
    // Previews do not run inside an Activity, so the cast below would fail there.
    if (!view.isInEditMode) {
        // Runs after every successful composition, so the bar settings follow changes to
        // darkTheme.
        SideEffect {
            // Assumes the view's context is an Activity; any other context throws
            // ClassCastException.
            val window = (view.context as Activity).window
            window.statusBarColor = Color.Transparent.toArgb()
            window.navigationBarColor = Color.Transparent.toArgb()
            WindowCompat.getInsetsController(window, view).apply {
                // A "light" appearance draws dark icons, so they stay visible over the light
                // background behind the transparent bars.
                isAppearanceLightStatusBars = !darkTheme
                isAppearanceLightNavigationBars = !darkTheme
            }
        }
    }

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
