/*
 * Runs the premium subscription screen. On creation it loads the user's status and shows one of
 * three things: the active subscription, a payment recovered by silent reconciliation, or the plan
 * list. After the user picks a plan and enters a phone number, initiatePayment asks the repository
 * to start a payment and then polls that payment's status until it succeeds, fails or runs out of
 * attempts. Screen state goes through uiState and one-off notices through events. Only one polling
 * job is kept, and it is cancelled on backToPlans and when the ViewModel is cleared.
 */
package com.solritix.app.ui.premium

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solritix.app.data.local.SubscriptionManager
import com.solritix.app.data.model.SubscriptionPlan
import com.solritix.app.data.remote.dto.SubscriptionPayment
import com.solritix.app.data.repository.ApiException
import com.solritix.app.data.repository.SubscriptionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class SubscriptionViewModel @Inject constructor(
    private val repository: SubscriptionRepository,
    private val subscriptionManager: SubscriptionManager,
) : ViewModel() {

    // ── State ──────────────────────────────────────────────────────────────

    private val _uiState = MutableStateFlow<PremiumUiState>(PremiumUiState.Loading)
    val uiState: StateFlow<PremiumUiState> = _uiState.asStateFlow()

    /**
     * Replay is 0, so events emitted while nothing collects are dropped. The extra buffer of 8
     * lets emit return at once while a subscribed collector is still busy.
     */
    private val _events = MutableSharedFlow<PremiumEvent>(extraBufferCapacity = 8)
    val events: SharedFlow<PremiumEvent> = _events.asSharedFlow()

    // Form state
    private val _phoneNumber = MutableStateFlow("")
    val phoneNumber: StateFlow<String> = _phoneNumber.asStateFlow()

    private val _selectedPlan = MutableStateFlow<SubscriptionPlan?>(null)
    val selectedPlan: StateFlow<SubscriptionPlan?> = _selectedPlan.asStateFlow()

    // Polling control
    private var pollingJob: Job? = null
    /**
     * Holds the payment returned by the latest initiation that started one. Nothing here clears it
     * when polling ends.
     */
    private var activePayment: SubscriptionPayment? = null

    init {
        loadInitialState()
    }

    // ── Load data ──────────────────────────────────────────────────────────

    private fun loadInitialState() {
        viewModelScope.launch {
            // Loading is set again here because retry and backToPlans re-run this after an Error
            // or another state.
            _uiState.value = PremiumUiState.Loading
            try {
                // getOrThrow turns a failed Result into an exception, so a failed status fetch
                // ends in the Error state below.
                val statusData = repository.fetchStatus().getOrThrow()

                if (statusData.isPremiumActive && statusData.subscription != null) {
                    // Copied to a local val so the smart cast from the null check above holds.
                    val sub = statusData.subscription
                    _uiState.value = PremiumUiState.AlreadyPremium(
                        planName = sub.planName ?: "Premium",
                        interval = sub.interval ?: "MONTHLY",
                        currentPeriodEnd = sub.currentPeriodEnd ?: "",
                        autoRenew = sub.autoRenew,
                        priceKES = sub.priceKES,
                    )
                    return@launch
                }

                // Check for silent payment reconciliation
                if (statusData.pendingPayments > 0) {
                    _uiState.value = PremiumUiState.Reconciling
                    // getOrNull makes a failed reconciliation non-fatal: control falls through and
                    // the plans are shown as usual.
                    val reconciled = repository.reconcilePendingPayments().getOrNull()
                    if (reconciled?.isPremiumActive == true) {
                        val sub = reconciled.subscription
                        val plan = sub?.plan
                        // The reconciled response nests name, interval and price under
                        // subscription.plan, unlike the flat fields above. Missing values fall
                        // back to autoRenew true and price 0.0.
                        _uiState.value = PremiumUiState.AlreadyPremium(
                            planName = plan?.name ?: "Premium",
                            interval = plan?.interval ?: "MONTHLY",
                            currentPeriodEnd = sub?.currentPeriodEnd ?: "",
                            autoRenew = sub?.autoRenew ?: true,
                            priceKES = plan?.priceKES ?: 0.0,
                        )
                        _events.emit(PremiumEvent.PaymentRecovered)
                        return@launch
                    }
                }

                // Show plans
                val plans = repository.fetchPlans().getOrThrow()
                // An empty list is treated as an error rather than an empty plan screen.
                if (plans.isEmpty()) {
                    _uiState.value = PremiumUiState.Error("No subscription plans available")
                    return@launch
                }

                _uiState.value = PremiumUiState.ShowPlans(
                    plans = plans,
                    pricing = statusData.pricing,
                    features = statusData.features,
                )
            } catch (e: Exception) {
                Timber.e(e, "Failed to load premium state")
                _uiState.value = PremiumUiState.Error(
                    e.message ?: "Failed to load subscription info"
                )
            }
        }
    }

    // ── Plan selection ─────────────────────────────────────────────────────

    fun selectPlan(plan: SubscriptionPlan) {
        _selectedPlan.value = plan
    }

    fun updatePhoneNumber(phone: String) {
        // Keeps only digits and '+' signs, in any position. For example, "+254 712-345" becomes
        // "+254712345".
        _phoneNumber.value = phone.filter { it.isDigit() || it == '+' }
    }

    // ── Initiate payment ───────────────────────────────────────────────────

    fun initiatePayment() {
        // With no plan selected the call does nothing and emits no event.
        val plan = _selectedPlan.value ?: return
        val phone = _phoneNumber.value.trim()

        // Basic validation
        if (phone.length < 9) {
            // emit suspends, so the validation event needs a coroutine. The length check counts
            // '+': "712345678" passes at 9 characters, while "+25471" fails at 6.
            viewModelScope.launch {
                _events.emit(PremiumEvent.ValidationError("Enter a valid Safaricom phone number"))
            }
            return
        }

        viewModelScope.launch {
            _uiState.value = PremiumUiState.InitiatingPayment(plan.name)
            try {
                val response = repository.initiateSubscription(
                    planId = plan.id,
                    phoneNumber = phone,
                ).getOrThrow()

                // Subscription is already active
                if (response.subscription != null) {
                    // Only the call's effect matters here; the returned Result is not read.
                    repository.fetchStatus()
                    // There is no receipt, because no new payment was made.
                    _uiState.value = PremiumUiState.PaymentSuccess(plan.name, null)
                    _events.emit(PremiumEvent.SubscriptionActivated)
                    return@launch
                }

                // Payment started; wait for the user to confirm it
                val payment = response.payment
                if (payment != null) {
                    activePayment = payment
                    _uiState.value = PremiumUiState.AwaitingConfirmation(
                        planName = plan.name,
                        phoneNumber = payment.phoneNumber,
                        amountKES = payment.amountKES,
                        message = response.message ?: "Approve the M-Pesa prompt on your phone",
                    )
                    // Called only after AwaitingConfirmation is set, so a quick poll result always
                    // replaces that state and never the reverse.
                    startPaymentPolling(payment.id)
                } else {
                    _uiState.value = PremiumUiState.Error("Unexpected response from server")
                }
            } catch (e: ApiException) {
                Timber.e(e, "Payment initiation failed")
                _uiState.value = PremiumUiState.PaymentFailed(
                    reason = e.message ?: "Payment initiation failed",
                    canRetry = true,
                )
            } catch (e: Exception) {
                Timber.e(e, "Payment initiation failed")
                _uiState.value = PremiumUiState.PaymentFailed(
                    reason = "Network error. Check your connection and try again.",
                    canRetry = true,
                )
            }
        }
    }

    // ── Payment status polling ─────────────────────────────────────────────

    private fun startPaymentPolling(paymentId: String) {
        // Cancelling first keeps two polls from racing to write uiState for different payments.
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch {
            var attempts = 0
            val maxAttempts = 20

            while (attempts < maxAttempts) {
                // The delay comes before each request, so the first check happens 3s after
                // initiation. Across 20 attempts the delays add up to 9 + 15 + 32 + 100 = 156s,
                // plus request time.
                delay(getPollingDelay(attempts))
                attempts++

                try {
                    // A failed verification Result still uses up an attempt and moves on to the
                    // next delay.
                    val verification = repository.verifyPayment(paymentId).getOrNull() ?: continue
                    val status = verification.payment?.status

                    // Any other status, including null, keeps polling until maxAttempts is
                    // reached.
                    when (status) {
                        "SUCCESS" -> {
                            repository.fetchStatus()
                            _uiState.value = PremiumUiState.PaymentSuccess(
                                planName = _selectedPlan.value?.name ?: "Premium",
                                mpesaReceipt = verification.payment?.mpesaReceipt,
                            )
                            _events.emit(PremiumEvent.SubscriptionActivated)
                            return@launch
                        }
                        "FAILED" -> {
                            _uiState.value = PremiumUiState.PaymentFailed(
                                reason = verification.payment?.failureReason
                                    ?: "M-Pesa payment was not completed",
                                canRetry = true,
                            )
                            return@launch
                        }
                    }
                } catch (e: Exception) {
                    // Thrown errors are logged and counted like failed polls. After 20 attempts
                    // without SUCCESS or FAILED, the loop exits and a retryable timeout message is
                    // set.
                    Timber.w(e, "Payment poll attempt $attempts failed")
                }
            }

            // Timeout without a final payment status
            _uiState.value = PremiumUiState.PaymentFailed(
                reason = "We haven't received confirmation yet. " +
                    "If you completed the payment, your subscription will " +
                    "be activated automatically. You can also check back later.",
                canRetry = true,
            )
        }
    }

    /**
     * The argument is the attempt count before it is incremented, so the first wait uses 0. For
     * example, attempt 3 waits 5_000 ms and attempt 12 waits 10_000 ms.
     */
    private fun getPollingDelay(attempt: Int): Long {
        // 0-2:   3s
        // 3-5:   5s
        // 6-9:   8s
        // 10+:   10s
        return when {
            attempt < 3 -> 3_000L
            attempt < 6 -> 5_000L
            attempt < 10 -> 8_000L
            else -> 10_000L
        }
    }

    /**
     * Leaves uiState unchanged, so an AwaitingConfirmation screen stays as it is after polling
     * stops.
     */
    fun cancelPolling() {
        pollingJob?.cancel()
        pollingJob = null
    }

    fun retryPayment() {
        val plan = _selectedPlan.value
        if (plan != null) {
            // Reuses the chosen plan without a network call. That means pricing and features are
            // blank until the next full load.
            _uiState.value = PremiumUiState.ShowPlans(
                plans = listOf(plan),
                pricing = null,
                features = emptyList(),
            )
        } else {
            // Without a remembered plan, the whole screen is rebuilt from the server.
            loadInitialState()
        }
    }

    fun backToPlans() {
        // Polling is cancelled first so a late poll result cannot overwrite the freshly loaded
        // state.
        cancelPolling()
        loadInitialState()
    }

    fun retry() {
        loadInitialState()
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any payment poll still waiting.
        pollingJob?.cancel()
    }
}
