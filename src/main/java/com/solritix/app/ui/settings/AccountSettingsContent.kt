/*
 * Lays out a personal-information form as one padded column: a section header, then six text
 * fields, with first and last name sharing a row. Each field reads uiState.value during
 * composition, so a new state from the view model recomposes the form with fresh values. Each edit
 * goes through a small callback object that wraps the view model.
 */
package com.solritix.app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Personal information card content — reads fields from [uiState]
 * and forwards user edits back as [AccountSettingsViewModel] calls.
 */
@Composable
internal fun BoxScope.AccountSettingsContent(viewModel: AccountSettingsViewModel, uiState: State<AccountSettingsUiState>) {
    // Content gets 20dp padding on every side and 16dp of space between each pair of children.
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        SectionHeader(
            icon = Icons.Outlined.Person,
            title = "Personal Information",
        )

        // Display name is the only field here that passes isRequired = true.
        SettingsTextField(
            value = uiState.value.displayName,
            onValueChange = OnDisplayNameChanged(viewModel),
            label = "Display Name",
            placeholder = "How you'll appear to others",
            isRequired = true,
        )
        // Top alignment keeps both name fields level at their tops even if one grows taller.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Both name fields use weight 1f, so each gets half of the row width left after the
            // 12dp gap.
            SettingsTextField(
                value = uiState.value.firstName,
                onValueChange = OnFirstNameChanged(viewModel),
                label = "First Name",
                modifier = Modifier.weight(1f),
            )

            SettingsTextField(
                value = uiState.value.lastName,
                onValueChange = OnLastNameChanged(viewModel),
                label = "Last Name",
                modifier = Modifier.weight(1f),
            )
        }
        SettingsTextField(
            value = uiState.value.pronouns,
            onValueChange = OnPronounsChanged(viewModel),
            label = "Pronouns",
            placeholder = "e.g., he/him, she/her, they/them",
        )
        SettingsTextField(
            value = uiState.value.headline,
            onValueChange = OnHeadlineChanged(viewModel),
            label = "Headline",
            placeholder = "A short description about you",
        )
        // Bio alone overrides singleLine to false, so it can grow to at most four lines.
        SettingsTextField(
            value = uiState.value.bio,
            onValueChange = OnBioChanged(viewModel),
            label = "Bio",
            placeholder = "Tell us about yourself",
            singleLine = false,
            maxLines = 4,
        )
    }
}
