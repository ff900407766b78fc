/*
 * Builds the profile screen's menu column as one lazy-list item, with Help and About entries first
 * and a Sign Out entry only when the state reports a logged-in user; choosing it raises the
 * caller's logout dialog flag.
 */
package com.solritix.app.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.automirrored.outlined.Help
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Both values come from the caller, which keeps the dialog flag's state, so this class only ever
 * sets it to true.
 */
internal class ProfileScreenItemsContent(
    private val uiState: ProfileUiState,
    private val showLogoutDialog: MutableState<Boolean>
) {
    @Composable
    fun LazyItemScope.Content() {
        Column(
            modifier = Modifier.padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            MenuItem(Icons.AutoMirrored.Outlined.Help, "Help & Support", onClick = {})
            MenuItem(Icons.Outlined.Info, "About", onClick = {})

            // With isLoggedIn false, the spacer and the destructive entry are both left out.
            if (uiState.isLoggedIn) {
                Spacer(modifier = Modifier.height(8.dp))
                // remember keeps one click lambda across recompositions, and it writes the shared
                // flag rather than opening a dialog itself.
                MenuItem(
                    icon = Icons.AutoMirrored.Filled.Logout,
                    title = "Sign Out",
                    isDestructive = true,
                    onClick = remember { { showLogoutDialog.value = true } }
                )
            }
        }
    }
}
