/*
 * Forwards each edited location string unchanged to the view model, acting as a (String) -> Unit
 * callback.
 */
package com.solritix.app.ui.settings

internal class OnLocationChanged(
    private val viewModel: AccountSettingsViewModel
) : (String) -> Unit {

    override fun invoke(location: String) {
        viewModel.onLocationChanged(location)
    }
}
