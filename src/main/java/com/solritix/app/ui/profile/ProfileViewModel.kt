/*
 * Turns session, guest and theme sources into one ProfileUiState that Compose observes. Creation
 * starts two coroutines: a one-shot load of login status, guest flag, name and e-mail, and a
 * long-running collection of the stored theme. setThemeMode only writes the preference, and the
 * new mode reaches uiState through that collection. refresh reruns the one-shot load.
 */
package com.solritix.app.ui.profile

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solritix.app.data.local.GuestSessionManager
import com.solritix.app.data.local.SessionManager
import com.solritix.app.data.local.ThemeMode
import com.solritix.app.data.local.ThemePreferences
import com.solritix.app.data.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val sessionManager: SessionManager,
    private val guestSessionManager: GuestSessionManager,
    private val themePreferences: ThemePreferences,
    private val authRepository: AuthRepository
) : ViewModel() {

    /**
     * The private setter keeps writes inside this class, and each reassignment makes Compose
     * readers recompose.
     */
    var uiState by mutableStateOf(ProfileUiState())
        private set

    init {
        loadProfile()
        observeTheme()
    }

    private fun loadProfile() {
        viewModelScope.launch {
            // first() reads only the current login value, so a later sign-in or sign-out appears
            // only after refresh().
            val loggedIn = sessionManager.isLoggedIn.first()
            // A signed-in user is never shown as a guest, even if guest mode is still flagged.
            val isGuest = guestSessionManager.isGuestMode() && !loggedIn
            // Display name is the local part of the e-mail address
            val displayName = if (loggedIn) sessionManager.getUserEmail()?.substringBefore("@") ?: "User" else "Guest"
            val email = if (loggedIn) sessionManager.getUserEmail() ?: "" else ""
            // copy keeps the themeMode already written by the theme collector.
            uiState = uiState.copy(
                isLoggedIn = loggedIn,
                isGuestMode = isGuest,
                email = email,
                displayName = displayName
            )
        }
    }

    private fun observeTheme() {
        viewModelScope.launch {
            themePreferences.themeMode.collect { mode ->
                uiState = uiState.copy(themeMode = mode)
            }
        }
    }

    fun setThemeMode(mode: ThemeMode) {
        viewModelScope.launch { themePreferences.setThemeMode(mode) }
    }

    fun logout() {
        // uiState is not changed here; refresh() is needed to show the signed-out state.
        // NonCancellable: leaving Profile after logout clears this ViewModel before the call returns.
        viewModelScope.launch(NonCancellable) { authRepository.logout(); sessionManager.refreshBrowseState() }
    }

    fun refresh() = loadProfile()
}
