/*
 * Holds the sign-in and sign-up form state and drives login, registration, password reset and
 * logout through AuthRepository. Field handlers replace the immutable uiState with a copy and
 * clear that field's error. The action methods first run the private validators, which write error
 * text into uiState and return false, and only then launch a coroutine that sets isLoading around
 * the repository call. Each ApiResult becomes an AuthEvent emitted on the shared events flow, so
 * the screen must collect events to see outcomes. isLoggedIn is passed straight through from the
 * repository.
 */
package com.solritix.app.ui.auth

import android.util.Patterns
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.userMessage
import com.solritix.app.data.repository.AuthRepository
import com.solritix.app.data.repository.GuestRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Authentication ViewModel.
 *
 * Exposes a single [uiState] ([AuthUiState]) and a stream of one-shot [events].
 * All network operations run in [viewModelScope].
 */
@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val guestRepository: GuestRepository
) : ViewModel() {

    /** Current UI state. */
    var uiState by mutableStateOf(AuthUiState())
        private set

    /** One-shot events (success notifications and error messages). */
    private val _events = MutableSharedFlow<AuthEvent>()
    /**
     * The flow has no replay or buffer, so emit suspends until current collectors take the event,
     * and an event sent while nothing collects is dropped.
     */
    val events: SharedFlow<AuthEvent> = _events

    /** Observable login state from the repository. */
    val isLoggedIn: StateFlow<Boolean> = authRepository.isLoggedIn

    // ── Field updates ─────────────────────────────────────────────────────

    fun onEmailChanged(email: String) {
        uiState = uiState.copy(email = email, emailError = null)
    }

    fun onPasswordChanged(password: String) {
        // Clears only passwordError; an old confirmPasswordError stays until the confirm field
        // changes or register validates again.
        uiState = uiState.copy(password = password, passwordError = null)
    }

    fun onConfirmPasswordChanged(confirmPassword: String) {
        uiState = uiState.copy(confirmPassword = confirmPassword, confirmPasswordError = null)
    }

    fun onNameChanged(name: String) {
        uiState = uiState.copy(name = name, nameError = null)
    }

    fun onRememberMeChanged(remember: Boolean) {
        uiState = uiState.copy(rememberMe = remember)
    }

    fun clearInputs() {
        // Resets every field, error, the rememberMe flag and isLoading to the AuthUiState
        // defaults.
        uiState = AuthUiState()
    }

    // ── Validation ───────────────────────────────────────────────────────

    private fun validateEmail(): Boolean {
        val emailTrimmed = uiState.email.trim()
        val emailRegex = Patterns.EMAIL_ADDRESS
        return when {
            emailTrimmed.isEmpty() -> {
                uiState = uiState.copy(emailError = "Email is required"); false
            }
            !emailRegex.matcher(emailTrimmed).matches() -> {
                uiState = uiState.copy(emailError = "Enter a valid email address"); false
            }
            else -> true
        }
    }

    private fun validatePassword(): Boolean {
        val password = uiState.password
        return when {
            password.isEmpty() -> {
                uiState = uiState.copy(passwordError = "Password is required"); false
            }
            // Counts characters of the untrimmed password, so "abc 123" (7 characters) fails while
            // "abc 1234" passes.
            password.length < 8 -> {
                uiState = uiState.copy(
                    passwordError = "Password must be at least 8 characters"
                ); false
            }
            else -> true
        }
    }

    private fun validateConfirmPassword(): Boolean {
        return when {
            uiState.confirmPassword.isEmpty() -> {
                uiState = uiState.copy(confirmPasswordError = "Please confirm your password"); false
            }
            // Exact, case-sensitive comparison with the raw password; it runs after the empty
            // check, so an empty confirm field gets the required message instead.
            uiState.confirmPassword != uiState.password -> {
                uiState = uiState.copy(confirmPasswordError = "Passwords do not match"); false
            }
            else -> true
        }
    }

    private fun validateName(): Boolean {
        val name = uiState.name.trim()
        return when {
            name.isEmpty() -> {
                uiState = uiState.copy(nameError = "Name is required"); false
            }
            // Length is taken after trimming, so " A " becomes "A" and fails with 1 character.
            name.length < 2 -> {
                uiState = uiState.copy(nameError = "Name is too short"); false
            }
            else -> true
        }
    }

    // ── Actions ──────────────────────────────────────────────────────────

    fun login() {
        // Short-circuits, so with a bad email the password is not checked and only the email error
        // shows.
        if (!validateEmail() || !validatePassword()) return

        // Runs on viewModelScope, so the request is cancelled if the ViewModel is cleared.
        viewModelScope.launch {
            uiState = uiState.copy(isLoading = true)
            val result = authRepository.login(
                email = uiState.email.trim(),
                password = uiState.password,
                remember = uiState.rememberMe
            )
            // Server errors show their userMessage, while an Exception always shows a fixed
            // network message.
            when (result) {
                is ApiResult.Success -> _events.emit(AuthEvent.LoginSuccess)
                is ApiResult.Error -> _events.emit(AuthEvent.Error(result.userMessage))
                is ApiResult.Exception -> _events.emit(
                    AuthEvent.Error("Network error. Please check your connection.")
                )
            }
            // Runs only after emit returns, so isLoading stays true while collectors handle the
            // event.
            uiState = uiState.copy(isLoading = false)
        }
    }

    fun register() {
        // Run every check so all field errors are shown at once.
        val validEmail = validateEmail()
        val validName = validateName()
        val validPassword = validatePassword()
        val validConfirm = validateConfirmPassword()
        if (!validEmail || !validName || !validPassword || !validConfirm) return

        viewModelScope.launch {
            uiState = uiState.copy(isLoading = true)
            // Sends confirmPassword as well, even though validation has already checked that it
            // matches password.
            val result = authRepository.register(
                name = uiState.name.trim(),
                email = uiState.email.trim(),
                password = uiState.password,
                confirmPassword = uiState.confirmPassword
            )
            when (result) {
                is ApiResult.Success -> _events.emit(AuthEvent.RegisterSuccess)
                is ApiResult.Error -> _events.emit(AuthEvent.Error(result.userMessage))
                is ApiResult.Exception -> _events.emit(
                    AuthEvent.Error("Network error. Please check your connection.")
                )
            }
            uiState = uiState.copy(isLoading = false)
        }
    }

    fun forgotPassword() {
        if (!validateEmail()) return

        viewModelScope.launch {
            uiState = uiState.copy(isLoading = true)
            val result = authRepository.forgotPassword(uiState.email.trim())
            // An Error result also emits ForgotPasswordSuccess, so the screen gets the same event
            // whether or not the server accepted the address; only an Exception leads to an error
            // message.
            when (result) {
                is ApiResult.Success -> _events.emit(AuthEvent.ForgotPasswordSuccess)
                is ApiResult.Error -> _events.emit(AuthEvent.ForgotPasswordSuccess)
                is ApiResult.Exception -> _events.emit(
                    AuthEvent.Error("Network error. Please check your connection.")
                )
            }
            uiState = uiState.copy(isLoading = false)
        }
    }

    /** Sends the guest session start; call once guest mode is on. */
    fun startGuestSession() = guestRepository.initializeGuestSession()

    fun logout() {
        viewModelScope.launch {
            // Leaves uiState untouched; the screen learns of the logout only through isLoggedIn
            // from the repository.
            authRepository.logout()
        }
    }
}
