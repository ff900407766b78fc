package com.solritix.app.ui.settings

// Forwards first name edits to the view model.
class OnFirstNameChanged(private val viewModel: AccountSettingsViewModel) : (String) -> Unit {
    /**
     * Passes the edited text on unchanged; no trimming or validation happens here.
     */
    override fun invoke(firstName: String) {
        viewModel.onFirstNameChanged(firstName)
    }
}
