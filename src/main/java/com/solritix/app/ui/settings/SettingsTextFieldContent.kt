package com.solritix.app.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType

// Recomposition callback that re-runs the settings text field with the captured arguments.
class AccountSettingsScreenLambda2(
    private val firstText: String,
    private val onTextChange: (String) -> Unit,
    private val secondText: String,
    private val modifier: Modifier,
    private val thirdText: String,
    private val firstFlag: Boolean,
    private val secondFlag: Boolean,
    private val thirdFlag: Boolean,
    private val firstInt: Int,
    private val keyboardType: KeyboardType
) {
    /**
     * Arguments pass through unchanged in the order SettingsTextField declares them;
     * swapping two of the same type (the Strings or Flags) still compiles but feeds the
     * wrong values.
     */
    @Composable
    operator fun invoke() {
        SettingsTextField(
            firstText,
            onTextChange,
            secondText,
            modifier,
            thirdText,
            firstFlag,
            secondFlag,
            thirdFlag,
            firstInt,
            keyboardType
        )
    }
}
