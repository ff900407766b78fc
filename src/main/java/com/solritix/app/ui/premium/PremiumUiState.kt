package com.solritix.app.ui.premium

import com.solritix.app.data.model.SubscriptionPlan
import com.solritix.app.data.remote.dto.PricingInfo

/**
 * Everything the premium/payment screen can be in.
 */
sealed interface PremiumUiState {
    /** Loading the screen's data. */
    data object Loading : PremiumUiState

    /** User is already subscribed. */
    data class AlreadyPremium(
        val planName: String,
        val interval: String,
        val currentPeriodEnd: String,
        val autoRenew: Boolean,
        val priceKES: Double,
    ) : PremiumUiState

    /** Free user — show plans. */
    data class ShowPlans(
        val plans: List<SubscriptionPlan>,
        val pricing: PricingInfo?,
        val features: List<String>,
    ) : PremiumUiState

    /** Waiting for the user to confirm the payment. */
    data class AwaitingConfirmation(
        val planName: String,
        val phoneNumber: String,
        val amountKES: Double,
        val message: String,
    ) : PremiumUiState

    /** Payment confirmed — showing success. */
    data class PaymentSuccess(
        val planName: String,
        val mpesaReceipt: String?,
    ) : PremiumUiState

    /** Payment failed. */
    data class PaymentFailed(
        val reason: String,
        val canRetry: Boolean,
    ) : PremiumUiState

    /** The payment is being reconciled. */
    data object Reconciling : PremiumUiState

    /** An error to show. */
    data class Error(val message: String) : PremiumUiState

    /** The payment is being initiated. */
    data class InitiatingPayment(val planName: String) : PremiumUiState
}
