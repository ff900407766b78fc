/*
 * Turns each account settings event into a snackbar: a successful save shows a fixed confirmation,
 * and an error shows the event's own message text.
 */
package com.solritix.app.ui.settings

import androidx.compose.material3.SnackbarHostState

// Shows a snackbar for each account settings event.
class SnackbarEventHandler(private val snackbarHostState: SnackbarHostState) : suspend (AccountSettingsEvent) -> Unit {
    /**
     * Suspends until the shown snackbar is dismissed or times out, so a caller collecting events
     * here handles them one at a time.
     */
    override suspend operator fun invoke(event: AccountSettingsEvent) {
        when (event) {
            is AccountSettingsEvent.SaveSuccess -> snackbarHostState.showSnackbar("Profile updated successfully")
            is AccountSettingsEvent.Error -> snackbarHostState.showSnackbar(event.message)
        }
    }
}
