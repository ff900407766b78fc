package com.solritix.app.ui.premium

/**
 * One-shot events for the premium screen.
 */
sealed interface PremiumEvent {
    data object SubscriptionActivated : PremiumEvent
    data object PaymentRecovered : PremiumEvent
    /**
     * The message travels with the event, not stored in PremiumUiState.
     */
    data class ValidationError(val message: String) : PremiumEvent
}
