/*
 * Supplies the app theme's text styles as Material 3's default Typography, unchanged.
 */
package com.solritix.app.ui.theme

import androidx.compose.material3.Typography

val Typography = Typography()
