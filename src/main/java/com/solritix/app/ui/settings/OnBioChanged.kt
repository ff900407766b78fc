package com.solritix.app.ui.settings

// Forwards bio edits to the view model.
class OnBioChanged(private val viewModel: AccountSettingsViewModel) : (String) -> Unit {
    /**
     * Passes the edited text on unchanged; no trimming or validation happens here.
     */
    override fun invoke(bio: String) {
        viewModel.onBioChanged(bio)
    }
}
