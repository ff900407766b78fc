/*
 * Immutable snapshot of the linking screen; the view model replaces it whole through copy.
 */
package com.solritix.app.ui.linkedmode

import com.solritix.app.data.local.db.LinkedPartnerEntity

data class LinkedModeUiState(
    val isLoading: Boolean = false,
    val linkCode: String? = null,
    val inputCode: String = "",
    val linkedPartner: LinkedPartnerEntity? = null,
    val error: String? = null
)
