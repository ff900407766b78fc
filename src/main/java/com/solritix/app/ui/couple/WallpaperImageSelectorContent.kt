/*
 * Renders the dialog body that lets the user apply one image URL as wallpaper to the home screen,
 * the lock screen or both. Each target button passes the same imageUrl, with its own
 * WallpaperTarget, to viewModel.setAsWallpaper and then sets the shared dialog state to null. The
 * caller owns showSetWallpaperDialog, so the dialog hides only because the caller reads that
 * state.
 */
package com.solritix.app.ui.couple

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
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solritix.app.wallpaper.WallpaperTarget

// Content of the "Set Wallpaper" dialog; every choice closes the dialog by clearing the state.
@Composable
internal fun WallpaperImageSelectorContent(
    viewModel: WallpaperImageSelectorViewModel,
    imageUrl: String,
    showSetWallpaperDialog: MutableState<String?>
) {
    // spacedBy inserts 12dp between every child, so the Spacer below gives a 12 + 8 + 12 = 32dp
    // gap between the prompt and the first button.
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
            text = "Where would you like to set this image?",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(8.dp))

        // The wallpaper request is sent before the state is cleared; it uses the imageUrl
        // parameter, so clearing the state does not change the URL it sends.
        Button(
            onClick = {
                viewModel.setAsWallpaper(imageUrl, WallpaperTarget.HOME_SCREEN)
                showSetWallpaperDialog.value = null
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Home Screen")
        }

        Button(
            onClick = {
                viewModel.setAsWallpaper(imageUrl, WallpaperTarget.LOCK_SCREEN)
                showSetWallpaperDialog.value = null
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Lock Screen")
        }

        // BOTH is a single request with one target value, not a home call followed by a lock call.
        Button(
            onClick = {
                viewModel.setAsWallpaper(imageUrl, WallpaperTarget.BOTH)
                showSetWallpaperDialog.value = null
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Both Screens")
        }

        // Cancel never reaches the ViewModel, so no wallpaper is changed.
        TextButton(
            onClick = { showSetWallpaperDialog.value = null },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Cancel")
        }
    }
}
