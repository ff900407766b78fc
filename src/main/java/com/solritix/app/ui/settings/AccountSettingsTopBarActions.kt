package com.solritix.app.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

// Save button shown in the top bar while there are unsaved changes.
@Composable
fun RowScope.AccountSettingsTopBarActions(viewModel: AccountSettingsViewModel, uiState: State<AccountSettingsUiState>) {
    // With no changes the button is not shown at all; while loading it stays visible but disabled,
    // blocking a repeat save.
    if (uiState.value.hasChanges) {
        TextButton(
            onClick = viewModel::saveProfile,
            enabled = !uiState.value.isLoading,
            content = { Text("Save") }
        )
    }
}
