/*
 * Sealed hierarchy of exactly two outcomes, an error carrying message text or a save success.
 */
package com.solritix.app.ui.settings

sealed class AccountSettingsEvent {
    data class Error(val message: String) : AccountSettingsEvent()
    data object SaveSuccess : AccountSettingsEvent()
}
