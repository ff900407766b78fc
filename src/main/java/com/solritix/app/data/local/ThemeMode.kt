/*
 * Three theme choices; ThemePreferences stores them by constant name.
 */
package com.solritix.app.data.local

enum class ThemeMode {
    LIGHT,
    DARK,
    SYSTEM
}
