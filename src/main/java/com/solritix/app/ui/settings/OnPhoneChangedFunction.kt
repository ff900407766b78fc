package com.solritix.app.ui.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Binds onPhoneChanged to one view model as a one-argument (String) -> Unit callback.
 */
internal class OnPhoneChangedFunction(viewModel: AccountSettingsViewModel) : FunctionReferenceImpl(1, viewModel, AccountSettingsViewModel::class.java, "onPhoneChanged", "onPhoneChanged(Ljava/lang/String;)V", 0), Function1<String, Unit> {
    override fun invoke(phone: String) {
        (this.receiver as AccountSettingsViewModel).onPhoneChanged(phone)
    }
}
