/*
 * Draws the account-creation form on AuthViewModel. The name, email, password and confirm-password
 * fields each read their value and error from uiState and report edits to the view model, and the
 * button calls register. Results arrive on the events flow: RegisterSuccess hands control to the
 * caller, and Error shows a snackbar. EmailField, PasswordField and LoadingButton are shared with
 * the login screen.
 */
package com.solritix.app.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solritix.app.R

/** Registration form. Registering does not sign in: [onRegisterSuccess] returns to login. */
@Composable
fun RegisterScreen(
    onRegisterSuccess: () -> Unit,
    onLoginClick: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState
    val snackbarHostState = remember { SnackbarHostState() }

    // Collected once for the screen's time in composition. LoginSuccess and any other event fall
    // to the else branch and are ignored. Because showSnackbar suspends until dismissed, events
    // after an Error wait for that snackbar to close.
    LaunchedEffect(Unit) {
        viewModel.events.collect { event ->
            when (event) {
                AuthEvent.RegisterSuccess -> onRegisterSuccess()
                is AuthEvent.Error -> snackbarHostState.showSnackbar(event.message)
                else -> Unit
            }
        }
    }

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
            Text("Create account", style = MaterialTheme.typography.headlineMedium)
            // Only this form has a name field, so it is built inline with the same error pattern
            // as EmailField: a non-null nameError marks the field and shows the text beneath it.
            OutlinedTextField(
                value = uiState.name,
                onValueChange = viewModel::onNameChanged,
                label = { Text(stringResource(R.string.name)) },
                isError = uiState.nameError != null,
                supportingText = uiState.nameError?.let { { Text(it) } },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            EmailField(uiState.email, uiState.emailError, viewModel::onEmailChanged)
            PasswordField(
                stringResource(R.string.password), uiState.password, uiState.passwordError,
                viewModel::onPasswordChanged
            )
            // Its error comes from uiState.confirmPasswordError; this screen does not compare the
            // two passwords itself.
            PasswordField(
                stringResource(R.string.confirm_password), uiState.confirmPassword,
                uiState.confirmPasswordError, viewModel::onConfirmPasswordChanged
            )
            // Disabled while uiState.isLoading, so register cannot be called again until that flag
            // clears.
            LoadingButton(stringResource(R.string.register), uiState.isLoading, viewModel::register)
            TextButton(onClick = onLoginClick) { Text(stringResource(R.string.have_account)) }
        }
    }
}
