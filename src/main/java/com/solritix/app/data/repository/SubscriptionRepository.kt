/*
 * Wraps the subscription endpoints of HertzApi and keeps SubscriptionManager's premium state in
 * step with what the server reports. Most methods return a Result, so an HTTP failure or a missing
 * body becomes an ApiException inside a failed Result instead of being thrown to the caller. Only
 * fetchStatus, verifyPayment and reconcilePendingPayments write to SubscriptionManager.
 * refreshAndReconcile chains the status fetch and the reconcile call, and falls back to the cached
 * premium flag when both yield nothing.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.local.SubscriptionManager
import com.solritix.app.data.model.SubscriptionPlan
import com.solritix.app.data.remote.api.HertzApi
import com.solritix.app.data.remote.dto.CreateSubscriptionRequest
import com.solritix.app.data.remote.dto.CreateSubscriptionResponse
import com.solritix.app.data.remote.dto.ReconcileResponse
import com.solritix.app.data.remote.dto.SubscriptionPaymentDetail
import com.solritix.app.data.remote.dto.SubscriptionStatusResponse
import com.solritix.app.data.remote.dto.VerifyPaymentRequest
import com.solritix.app.data.remote.dto.VerifyPaymentResponse
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Both dependencies are injected, and the class holds no mutable state of its own, so every call
 * depends on the server and SubscriptionManager.
 */
@Singleton
class SubscriptionRepository @Inject constructor(
    private val api: HertzApi,
    private val subscriptionManager: SubscriptionManager
) {
    // ── Status ────────────────────────────────────────────

    /**
     * Fetch subscription status from API and update local state.
     */
    suspend fun fetchStatus(): Result<SubscriptionStatusResponse> = runCatching {
        val response = api.getSubscriptionStatus()
        if (!response.isSuccessful) {
            // The raw error body, which may be null, travels with the status code so callers can
            // show or log the server's reason.
            throw ApiException(response.code(), response.errorBody()?.string())
        }
        val body = response.body() ?: throw ApiException(response.code(), "Empty response body")

        // The fields are copied across as they are, so a null subscription clears the plan fields
        // locally while isPremiumActive still comes from the top-level flag.
        subscriptionManager.updateStatus(
            isPremiumActive = body.isPremiumActive,
            planSlug = body.subscription?.planSlug,
            planName = body.subscription?.planName,
            interval = body.subscription?.interval,
            expiresAt = body.subscription?.currentPeriodEnd
        )

        Timber.d("Subscription status fetched: premium=${body.isPremiumActive}, pending=${body.pendingPayments}")
        body
    }

    /**
     * Check if there are pending payments without updating local state.
     */
    suspend fun hasPendingPayments(): Boolean {
        return try {
            // This reads the same endpoint as fetchStatus but never touches SubscriptionManager.
            // For a non-2xx response Retrofit's body() is null, so an HTTP error and zero pending
            // payments both give false, and so does any thrown exception.
            val response = api.getSubscriptionStatus()
            response.body()?.pendingPayments?.let { it > 0 } ?: false
        } catch (e: Exception) {
            Timber.w(e, "Failed to check pending payments")
            false
        }
    }

    // ── Plans ─────────────────────────────────────────────

    /**
     * Fetch available subscription plans (active buyer plans only).
     */
    suspend fun fetchPlans(): Result<List<SubscriptionPlan>> = runCatching {
        // The filter on the result applies the same active and buyer-only rule on the client as
        // well.
        val response = api.getSubscriptionPlans(
            sellerOnly = false,
            includeInactive = false
        )
        if (!response.isSuccessful) {
            throw ApiException(response.code(), response.errorBody()?.string())
        }
        // A 2xx response with no body yields an empty list rather than a failure, unlike
        // fetchStatus.
        response.body()?.plans?.filter { it.isActive && !it.isSellerPlan } ?: emptyList()
    }

    // ── Initiate Payment ──────────────────────────────────

    /**
     * Initiate a subscription payment.
     */
    suspend fun initiateSubscription(
        planId: String,
        phoneNumber: String,
        autoRenew: Boolean = true
    ): Result<CreateSubscriptionResponse> = runCatching {
        val response = api.createSubscription(
            CreateSubscriptionRequest(
                planId = planId,
                paymentPhone = phoneNumber,
                autoRenew = autoRenew
            )
        )
        // A non-2xx response fails here, before the body's own error field is checked further
        // down.
        if (!response.isSuccessful) {
            val errorBody = response.errorBody()?.string()
            throw ApiException(response.code(), errorBody)
        }
        val body = response.body() ?: throw ApiException(response.code(), "Empty response")
        
        // A successful response may still carry an error in its body
        body.error?.let { errorMessage ->
            throw ApiException(422, errorMessage)
        }
        
        Timber.d("Subscription initiated: payment=${body.payment?.id}, status=${body.payment?.status}")
        body
    }

    // ── Verify Payment ────────────────────────────────────

    /**
     * Verify a specific payment.
     */
    suspend fun verifyPayment(paymentId: String): Result<VerifyPaymentResponse> = runCatching {
        val response = api.verifyPayment(
            VerifyPaymentRequest(paymentId = paymentId)
        )
        if (!response.isSuccessful) {
            throw ApiException(response.code(), response.errorBody()?.string())
        }
        // When there is no subscription in the body, local state is left unchanged, and the body
        // is still returned as success.
        val body = response.body() ?: throw ApiException(response.code(), "Empty response")
        
        // Update local premium status if the response carries a subscription
        body.subscription?.let { sub ->
            subscriptionManager.updateStatus(
                isPremiumActive = true,
                planSlug = sub.plan?.slug,
                planName = sub.plan?.name,
                interval = sub.plan?.interval?.name,
                expiresAt = sub.currentPeriodEnd
            )
        }
        
        body
    }

    // ── Reconcile Pending Payments ────────────────────────

    /**
     * Reconcile all pending payments.
     * The server answers 429 while a cooldown is active.
     */
    suspend fun reconcilePendingPayments(): Result<ReconcileResponse> = runCatching {
        val response = api.reconcilePayments()
        
        if (!response.isSuccessful) {
            // A 429 is raised as CooldownException rather than ApiException, so callers can tell a
            // cooldown apart from a real failure.
            if (response.code() == 429) {
                Timber.d("Reconcile cooldown active, skipping")
                throw CooldownException()
            }
            throw ApiException(response.code(), response.errorBody()?.string())
        }
        
        val body = response.body() ?: throw ApiException(response.code(), "Empty response")
        
        // Update premium state
        subscriptionManager.updateStatus(
            isPremiumActive = body.isPremiumActive,
            planSlug = body.subscription?.plan?.slug,
            planName = body.subscription?.plan?.name,
            interval = body.subscription?.plan?.interval,
            expiresAt = body.subscription?.currentPeriodEnd
        )
        
        // This only feeds the log. For example, three results with two flagged
        // subscriptionActivated log "activated 2".
        val activatedCount = body.results.count { it.subscriptionActivated }
        if (activatedCount > 0) {
            Timber.i("Reconciliation activated $activatedCount subscription(s)!")
        }
        
        body
    }

    // ── Payment History ───────────────────────────────────

    /**
     * Fetch subscription payment history.
     */
    suspend fun fetchPayments(
        status: String? = null
    ): Result<List<SubscriptionPaymentDetail>> = runCatching {
        // The status argument goes to the API unchanged, and a missing body gives an empty list.
        val response = api.getSubscriptionPayments(status = status)
        if (!response.isSuccessful) {
            throw ApiException(response.code(), response.errorBody()?.string())
        }
        response.body()?.payments ?: emptyList()
    }

    // ── Helper: Full Status Refresh with Reconciliation ───

    /**
     * Fetch status and automatically reconcile if there are pending payments.
     */
    suspend fun refreshAndReconcile(): Boolean {
        return try {
            // A failed fetch becomes null here, so an error is never thrown from this point and
            // the flow drops to the cached value below.
            val status = fetchStatus().getOrNull()
            
            // Reconciliation runs only when pending payments exist. With premium=false and
            // pending=2, a reconcile that returns premium=true gives true. A 429 or any other
            // failed reconcile falls back to the status value, false.
            if (status != null && status.pendingPayments > 0) {
                Timber.d("Found ${status.pendingPayments} pending payments, reconciling...")
                val reconcileResult = reconcilePendingPayments()
                return reconcileResult.getOrNull()?.isPremiumActive ?: status.isPremiumActive
            }
            
            // Without pending payments the server flag wins, and if the status fetch failed the
            // last value held by SubscriptionManager is used.
            status?.isPremiumActive ?: subscriptionManager.isPremium.value
        } catch (e: Exception) {
            Timber.w(e, "refreshAndReconcile failed")
            subscriptionManager.isPremium.value
        }
    }
}
