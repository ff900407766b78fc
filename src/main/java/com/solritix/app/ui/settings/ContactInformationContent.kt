/*
 * Renders the contact part of account settings as a padded column with a header and three text
 * fields. Each field reads its value from the shared UI state, and phone and WhatsApp edits go to
 * the view model.
 */
package com.solritix.app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * Keeps the State holder rather than a snapshot, so every composition reads the current value.
 */
internal class ContactInformationContent(
    private val viewModel: AccountSettingsViewModel,
    private val uiState: State<AccountSettingsUiState>
) {

    /**
     * Reading uiState.value inside this composable makes it recompose whenever the state changes,
     * so each field shows the latest value.
     */
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        // Fields sit 16 dp apart, inside 20 dp of padding on every side.
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            SectionHeader(icon = Icons.Outlined.Phone, title = "Contact Information")
            // The email is shown but cannot be edited here.
            SettingsTextField(
                value = uiState.value.email,
                onValueChange = {},
                label = "Email",
                enabled = false,
                keyboardType = KeyboardType.Email
            )
            // Phone edits go through a callback object built from the view model on each
            // composition.
            SettingsTextField(
                value = uiState.value.phone,
                onValueChange = OnPhoneChanged(viewModel),
                label = "Phone",
                placeholder = "+1 (555) 123-4567",
                keyboardType = KeyboardType.Phone
            )
            // Uses the phone keyboard like the field above, but with its own callback and an
            // international-style placeholder.
            SettingsTextField(
                value = uiState.value.whatsapp,
                onValueChange = OnWhatsappChanged(viewModel),
                label = "WhatsApp",
                placeholder = "+254 712 345678",
                keyboardType = KeyboardType.Phone
            )
        }
    }
}
