/*
 * Supplies one "Archive" entry for a dropdown menu. The caller owns the menu's visibility state
 * and passes it in, and choosing the entry hides the menu and then runs the caller's archive
 * action.
 */
package com.solritix.app.ui.couple

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class CollectionItemArchiveMenuContent(private val onArchive: () -> Unit, private val showMenu: MutableState<Boolean>) {
    @Composable
    fun ColumnScope.Content() {
        DropdownMenuItem(
            text = { Text("Archive") },
            // Closes the menu before archiving; only re-created when onArchive changes.
            onClick = remember(onArchive) {
                {
                    // Writing this shared state recomposes its readers, which closes the owning
                    // menu.
                    showMenu.value = false
                    onArchive()
                }
            },
            leadingIcon = { Icon(Icons.Default.Delete, contentDescription = null) },
        )
    }
}
