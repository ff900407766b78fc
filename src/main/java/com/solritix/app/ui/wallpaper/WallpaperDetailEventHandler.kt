/*
 * Maps each event from the wallpaper detail screen to a UI reaction: a short Toast, a navigation
 * callback, or opening the target dialog through the shared MutableState. The caller owns that
 * state and the navigation lambdas; this function only reads the event and triggers them.
 */
package com.solritix.app.ui.wallpaper

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

// ─── Helpers ──────────────────────────────────────────────────────────────────

internal suspend fun handleWallpaperDetailEvent(
    event: WallpaperDetailEvent,
    context: Context,
    onNavigateToLogin: () -> Unit,
    onNavigateToPremium: () -> Unit,
    onNavigateToImageReorder: (List<String>) -> Unit,
    onNavigateToRotationConfig: (List<String>) -> Unit,
    showSetWallpaperDialog: MutableState<Boolean>
) {
    when (event) {
        is WallpaperDetailEvent.WallpaperSetSuccess -> {
            Toast.makeText(context, "Wallpaper set successfully!", Toast.LENGTH_SHORT).show()
        }
        is WallpaperDetailEvent.WallpaperSetError -> {
            Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
        }
        is WallpaperDetailEvent.DownloadSuccess -> {
            Toast.makeText(context, "Wallpaper saved!", Toast.LENGTH_SHORT).show()
        }
        is WallpaperDetailEvent.LoginRequired -> {
            Toast.makeText(context, "Sign in to use this feature", Toast.LENGTH_SHORT).show()
            // The Toast is shown with the passed context before navigating, so the message appears
            // as the login screen opens.
            onNavigateToLogin()
        }
        is WallpaperDetailEvent.PremiumRequired -> {
            // Unlike LoginRequired, this case shows no Toast and only navigates.
            onNavigateToPremium()
        }
        is WallpaperDetailEvent.ShowTargetSelection -> {
            // Only sets the flag to true; whoever owns this state must set it back to hide the
            // dialog.
            showSetWallpaperDialog.value = true
        }
        is WallpaperDetailEvent.NavigateToImageReorder -> {
            onNavigateToImageReorder(event.imageUrls)
        }
        is WallpaperDetailEvent.NavigateToRotationConfig -> {
            onNavigateToRotationConfig(event.imageUrls)
        }
    }
}
