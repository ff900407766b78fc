package com.solritix.app.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Recomposition callback that re-runs the screen content with the captured arguments.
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
    private val secondInt: Int,
    private val thirdInt: Int,
    private val fourthInt: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Arguments pass through unchanged in the order accountSettingsScreenContent declares them;
     * swapping two of the same type (the Strings, Flags or Ints) still compiles but feeds the
     * wrong values.
     */
    override fun invoke(composer: Composer, flags: Int) {
        accountSettingsScreenContent(
            firstText,
            onTextChange,
            secondText,
            modifier,
            thirdText,
            firstFlag,
            secondFlag,
            thirdFlag,
            firstInt,
            secondInt,
            thirdInt,
            fourthInt,
            composer,
            flags
        )
    }
}
