package com.solritix.app.ui.settings

// Forwards display name edits to the view model.
class OnDisplayNameChanged(private val viewModel: AccountSettingsViewModel) : (String) -> Unit {
    /**
     * Passes the edited text on unchanged; no trimming or validation happens here.
     */
    override fun invoke(displayName: String) {
        viewModel.onDisplayNameChanged(displayName)
    }
}
