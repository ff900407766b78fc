package com.solritix.app.ui.settings

// Forwards last name edits to the view model.
class OnLastNameChanged(private val viewModel: AccountSettingsViewModel) : (String) -> Unit {
    /**
     * Passes the edited text on unchanged; no trimming or validation happens here.
     */
    override fun invoke(lastName: String) {
        viewModel.onLastNameChanged(lastName)
    }
}
