/*
 * Draws the sign-in form from AuthViewModel's state and turns its one-off events into UI. Each
 * field reads its value and error from uiState and sends edits back through the view model's
 * change handlers. The events flow drives navigation and error snackbars. The message argument and
 * the event errors share one SnackbarHostState. EmailField, PasswordField and LoadingButton are
 * internal so the registration form reuses them with the same look and error handling.
 */
package com.solritix.app.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solritix.app.R

/**
 * Log-in form. [message] (e.g. after registering) shows once as a snackbar. Continue as guest
 * hands over to [onContinueAsGuest], which turns guest mode on, before the guest session starts.
 */
@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    onRegisterClick: () -> Unit,
    onForgotPasswordClick: () -> Unit,
    onContinueAsGuest: () -> Unit,
    message: String? = null,
    viewModel: AuthViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState
    // Remembered so the host survives recomposition; both effects below post to this one host.
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on message, so recomposing with the same text shows nothing new, while a different
    // non-null text shows again. A null message shows nothing.
    LaunchedEffect(message) {
        if (message != null) snackbarHostState.showSnackbar(message)
    }
    // Keyed on Unit, so collection starts once when the screen enters composition and stops when
    // it leaves. showSnackbar suspends until the snackbar goes away, so any event after an Error
    // is handled only once that snackbar has closed.
    LaunchedEffect(Unit) {
        viewModel.events.collect { event ->
            when (event) {
                // Other AuthEvent cases, such as RegisterSuccess, fall to the else branch and are
                // ignored here.
                AuthEvent.LoginSuccess -> onLoginSuccess()
                is AuthEvent.Error -> snackbarHostState.showSnackbar(event.message)
                else -> Unit
            }
        }
    }

    // The Scaffold padding is applied before verticalScroll and the 24.dp after it, so the inner
    // margin scrolls with the form while the outer inset stays fixed.
    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium)
            EmailField(uiState.email, uiState.emailError, viewModel::onEmailChanged)
            PasswordField(
                stringResource(R.string.password), uiState.password, uiState.passwordError,
                viewModel::onPasswordChanged
            )
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = uiState.rememberMe, onCheckedChange = viewModel::onRememberMeChanged)
                Text("Remember me")
            }
            // Disabled while uiState.isLoading, so repeated taps cannot call login again until
            // that flag clears.
            LoadingButton(stringResource(R.string.login), uiState.isLoading, viewModel::login)
            TextButton(onClick = onForgotPasswordClick) { Text(stringResource(R.string.forgot_password)) }
            TextButton(onClick = onRegisterClick) { Text(stringResource(R.string.no_account)) }
            TextButton(onClick = {
                onContinueAsGuest()
                viewModel.startGuestSession()
            }) { Text("Continue as guest") }
        }
    }
}

/**
 * The error text doubles as the error flag. A non-null error marks the field and shows beneath it.
 * Null passes null to supportingText rather than an empty lambda, so no supporting line is drawn
 * at all.
 */
@Composable
internal fun EmailField(value: String, error: String?, onValueChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(stringResource(R.string.email)) },
        isError = error != null,
        supportingText = error?.let { { Text(it) } },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
        modifier = Modifier.fillMaxWidth()
    )
}

/**
 * Same error handling as EmailField. The label is a parameter so one component serves both the
 * password and confirm-password fields. PasswordVisualTransformation only masks what is drawn;
 * value and onValueChange still carry the plain text.
 */
@Composable
internal fun PasswordField(label: String, value: String, error: String?, onValueChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        isError = error != null,
        supportingText = error?.let { { Text(it) } },
        singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        modifier = Modifier.fillMaxWidth()
    )
}

/**
 * While isLoading, a 20.dp spinner replaces the text and the button is disabled, so onClick cannot
 * fire until the caller sets isLoading back to false.
 */
@Composable
internal fun LoadingButton(text: String, isLoading: Boolean, onClick: () -> Unit) {
    Button(onClick = onClick, enabled = !isLoading, modifier = Modifier.fillMaxWidth()) {
        if (isLoading) CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
        else Text(text)
    }
}
