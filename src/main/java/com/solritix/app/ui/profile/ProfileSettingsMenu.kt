/*
 * Renders the settings section of the profile screen as a padded column of menu rows inside a lazy
 * list item. The Appearance row takes both its icon and its subtitle from uiState.themeMode.
 * Clicking it does not navigate; it sets the caller-owned showThemeDialog state to true. This
 * class only ever raises that flag, so whoever else holds the MutableState must show the dialog
 * and reset it. Settings forwards its click to the supplied callback.
 */
package com.solritix.app.ui.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DarkMode
import androidx.compose.material.icons.outlined.LightMode
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.SettingsBrightness
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solritix.app.data.local.ThemeMode

/**
 * Settings-related menu items: Appearance, Notifications, and Settings.
 */
internal class ProfileSettingsMenu(
    private val uiState: ProfileUiState,
    private val onNavigateToSettings: () -> Unit,
    private val showThemeDialog: MutableState<Boolean>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Column(
            modifier = Modifier.padding(horizontal = 20.dp)
        ) {
            MenuItem(
                icon = when (uiState.themeMode) {
                    ThemeMode.LIGHT -> Icons.Outlined.LightMode
                    ThemeMode.DARK -> Icons.Outlined.DarkMode
                    ThemeMode.SYSTEM -> Icons.Outlined.SettingsBrightness
                },
                title = "Appearance",
                subtitle = when (uiState.themeMode) {
                    ThemeMode.LIGHT -> "Light"
                    ThemeMode.DARK -> "Dark"
                    ThemeMode.SYSTEM -> "System"
                },
                onClick = remember { { showThemeDialog.value = true } }
            )
            MenuItem(
                icon = Icons.Outlined.Notifications,
                title = "Notifications",
                onClick = { }
            )
            // Settings, unlike Appearance, leaves the screen through the caller's navigation
            // callback instead of changing dialog state.
            MenuItem(
                icon = Icons.Outlined.Settings,
                title = "Settings",
                onClick = onNavigateToSettings
            )
        }
    }
}
