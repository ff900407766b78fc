/*
 * Wraps the view model as a String callback that passes each WhatsApp edit to onWhatsappChanged.
 */
package com.solritix.app.ui.settings

internal class OnWhatsappChanged(private val viewModel: AccountSettingsViewModel) : (String) -> Unit {
    override fun invoke(whatsapp: String) {
        viewModel.onWhatsappChanged(whatsapp)
    }
}
