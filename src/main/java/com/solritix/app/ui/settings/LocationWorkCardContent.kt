/*
 * Shows the location and company part of account settings as a padded, left-aligned column with a
 * section header and two text fields. Each field shows its value from uiState and sends edits
 * through an OnLocationChanged or OnCompanyChanged object built around the view model.
 */
package com.solritix.app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class LocationWorkCardContent(
    private val viewModel: AccountSettingsViewModel,
    private val uiState: State<AccountSettingsUiState>,
) {
    /**
     * Being a BoxScope extension, this can only be called inside a Box content lambda. Reading
     * uiState.value here ties this composable to that State, so any change to it recomposes both
     * fields with fresh values.
     */
    @Composable fun BoxScope.Content() {
        Column(
            modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start,
        ) {
            SectionHeader(Icons.Outlined.LocationOn, "Location & Work")
            SettingsTextField(uiState.value.location, OnLocationChanged(viewModel), "Location", placeholder = "City, Country")
            SettingsTextField(uiState.value.company, OnCompanyChanged(viewModel), "Company", placeholder = "Where you work")
        }
    }
}
