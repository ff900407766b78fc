package com.solritix.app.ui.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Binds onWhatsappChanged to one view model, usable wherever a (String) -> Unit callback is
 * expected.
 */
internal class OnWhatsappChangedFunction(viewModel: AccountSettingsViewModel) : FunctionReferenceImpl(1, viewModel, AccountSettingsViewModel::class.java, "onWhatsappChanged", "onWhatsappChanged(Ljava/lang/String;)V", 0), Function1<String, Unit> {
    override fun invoke(whatsapp: String) {
        (this.receiver as AccountSettingsViewModel).onWhatsappChanged(whatsapp)
    }
}
