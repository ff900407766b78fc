/*
 * Forwards each edited company string unchanged to the view model, acting as a (String) -> Unit
 * callback.
 */
package com.solritix.app.ui.settings

internal class OnCompanyChanged(
    private val viewModel: AccountSettingsViewModel
) : (String) -> Unit {

    override fun invoke(company: String) {
        viewModel.onCompanyChanged(company)
    }
}
