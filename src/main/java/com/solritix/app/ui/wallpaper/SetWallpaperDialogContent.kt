/*
 * Renders the body of a wallpaper-target chooser: a title, a prompt, three full-width choice
 * buttons and a Cancel button in a padded, centred column. It holds no state, so whether it is
 * shown is up to the caller.
 */
package com.solritix.app.ui.wallpaper

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Each lambda is called only from a click handler, never during composition, so recomposing the
 * dialog fires none of them.
 */
@Composable
internal fun SetWallpaperDialogContent(
    onSetHomeScreen: () -> Unit,
    onSetLockScreen: () -> Unit,
    onSetBoth: () -> Unit,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = "Set Wallpaper",
            style = MaterialTheme.typography.headlineSmall
        )
        Text(
            text = "Where would you like to set this wallpaper?",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center
        )

        // With spacedBy(12.dp) on both sides, this spacer makes the gap from prompt to first
        // button 12 + 8 + 12 = 32dp, against 12dp between buttons.
        Spacer(modifier = Modifier.height(8.dp))

        // The target callback runs before onDismiss, so the caller gets the choice while the
        // dialog is still open.
        Button(
            onClick = {
                onSetHomeScreen()
                onDismiss()
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Home Screen")
        }

        Button(
            onClick = {
                onSetLockScreen()
                onDismiss()
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Lock Screen")
        }

        Button(
            onClick = {
                onSetBoth()
                onDismiss()
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Both")
        }

        // Cancel passes onDismiss straight through, so closing without a choice calls no target
        // callback.
        TextButton(
            onClick = onDismiss,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Cancel")
        }
    }
}
