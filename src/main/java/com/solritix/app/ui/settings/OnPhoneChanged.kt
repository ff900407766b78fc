/*
 * Wraps the view model as a String callback that passes each phone edit to onPhoneChanged.
 */
package com.solritix.app.ui.settings

internal class OnPhoneChanged(private val viewModel: AccountSettingsViewModel) : (String) -> Unit {
    override fun invoke(phone: String) {
        viewModel.onPhoneChanged(phone)
    }
}
