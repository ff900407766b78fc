/*
 * Loads subscription plans from the repository into Compose state that the shop screen reads. A
 * load starts when the view model is built and again on each refresh call. Each load marks
 * loading, fetches the plans, then rewrites the state each time the session's login flow emits. A
 * failed fetch records its message instead.
 */
package com.solritix.app.ui.shop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solritix.app.data.local.SessionManager
import com.solritix.app.data.repository.SubscriptionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class ShopViewModel @Inject constructor(
    private val sessionManager: SessionManager,
    private val subscriptionRepository: SubscriptionRepository
) : ViewModel() {

    /**
     * Replaced as a whole through copy(), so observers see one new value per change; only this
     * class can assign it.
     */
    var uiState by mutableStateOf(ShopUiState())
        private set

    init {
        loadShopData()
    }

    private fun loadShopData() {
        viewModelScope.launch {
            // Clears any earlier error so that a retry starts from a clean loading state.
            uiState = uiState.copy(isLoading = true, error = null)

            try {
                // getOrThrow turns a failed Result into an exception, which the catch below
                // handles.
                val plans = subscriptionRepository.fetchPlans().getOrThrow()

                // The emitted login value is ignored; each emission reapplies the plans fetched
                // above.
                sessionManager.isLoggedIn.collectLatest { _ ->
                    uiState = uiState.copy(
                        isLoading = false,
                        isPremium = false,
                        plans = plans,
                        error = null
                    )
                }
            } catch (e: Exception) {
                // Uses a fixed message when the exception has none.
                uiState = uiState.copy(
                    isLoading = false,
                    error = e.message ?: "Failed to load plans"
                )
            }
        }
    }

    fun refresh() {
        loadShopData()
    }
}
