package com.solritix.app.ui.settings

// Forwards pronoun edits to the view model.
class OnPronounsChanged(private val viewModel: AccountSettingsViewModel) : (String) -> Unit {
    /**
     * Passes the edited text on unchanged; no trimming or validation happens here.
     */
    override fun invoke(pronouns: String) {
        viewModel.onPronounsChanged(pronouns)
    }
}
