package com.solritix.app.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType

// Recomposition callback that re-runs the settings text field with the captured arguments.
class SettingsTextFieldContent(
    private val value: String,
    private val onValueChange: (String) -> Unit,
    private val label: String,
    private val modifier: Modifier,
    private val placeholder: String,
    private val isRequired: Boolean,
    private val enabled: Boolean,
    private val singleLine: Boolean,
    private val maxLines: Int,
    private val keyboardType: KeyboardType
) {
    /**
     * Arguments pass through unchanged in the order SettingsTextField declares them.
     */
    @Composable
    operator fun invoke() {
        SettingsTextField(
            value,
            onValueChange,
            label,
            modifier,
            placeholder,
            isRequired,
            enabled,
            singleLine,
            maxLines,
            keyboardType
        )
    }
}
