package com.solritix.app.ui.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solritix.app.R
import com.solritix.app.data.local.ThemeMode

/**
 * The Profile tab: who is signed in (or a sign-in entry for guests), the account and settings
 * menus, and the appearance and sign-out dialogs.
 */
@Composable
fun ProfileScreen(
    onSettingsClick: () -> Unit,
    onDownloadsClick: () -> Unit,
    onFavouritesClick: () -> Unit,
    onLinkedModeClick: () -> Unit,
    onLogout: () -> Unit,
    onSignInClick: () -> Unit,
    onPremiumClick: () -> Unit,
    onCoupleHubClick: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState
    val showLogoutDialog = remember { mutableStateOf(false) }
    val showThemeDialog = remember { mutableStateOf(false) }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(vertical = 24.dp)
    ) {
        item {
            Column(modifier = Modifier.padding(horizontal = 20.dp)) {
                Text(uiState.displayName, style = MaterialTheme.typography.headlineSmall)
                if (uiState.email.isNotEmpty()) {
                    Text(uiState.email, style = MaterialTheme.typography.bodyMedium)
                }
                if (!uiState.isLoggedIn) {
                    Spacer(modifier = Modifier.height(12.dp))
                    Button(onClick = onSignInClick) { Text(stringResource(R.string.login)) }
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
        item {
            with(ProfileAccountMenu(uiState, onDownloadsClick, onFavouritesClick, onLinkedModeClick, onPremiumClick, onCoupleHubClick)) { invoke() }
        }
        item { with(ProfileSettingsMenu(uiState, onSettingsClick, showThemeDialog)) { invoke() } }
        item { with(ProfileScreenItemsContent(uiState, showLogoutDialog)) { Content() } }
    }

    if (showThemeDialog.value) {
        AlertDialog(
            onDismissRequest = { showThemeDialog.value = false },
            title = { Text("Appearance") },
            text = {
                Column {
                    ThemeMode.entries.forEach { mode ->
                        val selected = uiState.themeMode == mode
                        val choose = {
                            viewModel.setThemeMode(mode)
                            showThemeDialog.value = false
                        }
                        Row(
                            modifier = Modifier.fillMaxWidth().selectable(selected, onClick = choose).padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(selected = selected, onClick = null)
                            Spacer(modifier = Modifier.width(12.dp))
                            Text(
                                when (mode) {
                                    ThemeMode.LIGHT -> "Light"
                                    ThemeMode.DARK -> "Dark"
                                    ThemeMode.SYSTEM -> "System"
                                }
                            )
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { showThemeDialog.value = false }) { Text("Close") }
            }
        )
    }

    if (showLogoutDialog.value) {
        AlertDialog(
            onDismissRequest = { showLogoutDialog.value = false },
            title = { Text("Sign Out") },
            text = { Text("Are you sure you want to sign out?") },
            confirmButton = {
                TextButton(onClick = {
                    showLogoutDialog.value = false
                    viewModel.logout()
                    onLogout()
                }) { Text(stringResource(R.string.logout)) }
            },
            dismissButton = {
                TextButton(onClick = { showLogoutDialog.value = false }) { Text("Cancel") }
            }
        )
    }
}

/**
 * One row of the profile menus; destructive rows (Sign Out) are drawn in the error colour.
 */
@Composable
internal fun MenuItem(
    icon: ImageVector,
    title: String,
    subtitle: String? = null,
    isDestructive: Boolean = false,
    onClick: () -> Unit
) {
    val color = if (isDestructive) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = null, tint = color)
        Spacer(modifier = Modifier.width(16.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.bodyLarge, color = color)
            if (subtitle != null) {
                Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}
