/*
 * Renders the social-links part of account settings as a padded column with a header and fields
 * for website and Instagram. Each field shows its value from the UI state and passes edits
 * straight to the view model.
 */
package com.solritix.app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Link
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

internal class SocialLinksContent(
    private val viewModel: AccountSettingsViewModel,
    private val uiState: State<AccountSettingsUiState>
) {

    @Composable
    operator fun invoke(boxScope: BoxScope) {
        // Uses the same 20 dp padding and 16 dp spacing as the contact section, so the sections
        // line up.
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            SectionHeader(icon = Icons.Outlined.Link, title = "Social Links")
            // Method references send edits directly to the view model, with no wrapper class like
            // the ones the contact section uses.
            SettingsTextField(
                value = uiState.value.websiteUrl,
                onValueChange = viewModel::onWebsiteUrlChanged,
                label = "Website",
                placeholder = "https://yourwebsite.com",
                keyboardType = KeyboardType.Uri
            )
            // Keeps the default keyboard type and asks for the bare handle without the @ sign.
            SettingsTextField(
                value = uiState.value.instagram,
                onValueChange = viewModel::onInstagramChanged,
                label = "Instagram",
                placeholder = "username (without @)"
            )
        }
    }
}
