/*
 * Shows the password-reset form and its outcome, driven by an AuthViewModel. The e-mail field and
 * the button call into the ViewModel. A collector on its events sets a local sent flag on success,
 * or shows a snackbar on error. Once sent is true, the form is replaced by a confirmation that
 * echoes the trimmed e-mail. A text button returns through onBack.
 */
package com.solritix.app.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solritix.app.R

/**
 * Password-reset request. The confirmation reads the same whether or not the e-mail is known, as
 * the ViewModel reports success either way.
 */
@Composable
fun ForgotPasswordScreen(
    onBack: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState
    val snackbarHostState = remember { SnackbarHostState() }
    // rememberSaveable keeps the confirmation shown across configuration changes and saved-state
    // restore. Plain remember would bring the form back.
    var sent by rememberSaveable { mutableStateOf(false) }

    // Keyed on Unit, the collector starts once when the screen enters composition and is cancelled
    // when it leaves.
    LaunchedEffect(Unit) {
        viewModel.events.collect { event ->
            when (event) {
                // Only this success and Error matter on this screen. The other success events fall
                // through to Unit.
                AuthEvent.ForgotPasswordSuccess -> sent = true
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
            Text(stringResource(R.string.forgot_password), style = MaterialTheme.typography.headlineMedium)
            if (sent) {
                // Once sent, the e-mail field is no longer shown, so the echoed address stays as
                // it was when the request went out.
                Text("If an account exists for ${uiState.email.trim()}, a reset link has been sent.")
            } else {
                EmailField(uiState.email, uiState.emailError, viewModel::onEmailChanged)
                LoadingButton("Send reset link", uiState.isLoading, viewModel::forgotPassword)
            }
            TextButton(onClick = onBack) { Text(stringResource(R.string.login)) }
        }
    }
}
