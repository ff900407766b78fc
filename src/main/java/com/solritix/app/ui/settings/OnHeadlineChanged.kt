package com.solritix.app.ui.settings

// Forwards headline edits to the view model.
class OnHeadlineChanged(private val viewModel: AccountSettingsViewModel) : (String) -> Unit {
    /**
     * Passes the edited text on unchanged; no trimming or validation happens here.
     */
    override fun invoke(headline: String) {
        viewModel.onHeadlineChanged(headline)
    }
}
