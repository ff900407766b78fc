/*
 * Immutable snapshot of the shop screen: loading flag, premium flag, plans and optional error.
 */
package com.solritix.app.ui.shop

import com.solritix.app.data.model.SubscriptionPlan

data class ShopUiState(
    val isLoading: Boolean = false,
    val isPremium: Boolean = false,
    val plans: List<SubscriptionPlan> = emptyList(),
    val error: String? = null
)
