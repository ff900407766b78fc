/*
 * Immutable screen state for cached couple collections: loading, error and message flags, plus the
 * draft fields of a create form.
 */
package com.solritix.app.ui.couple

import com.solritix.app.data.local.db.CachedCoupleCollectionEntity

/**
 * Defaults describe a first load in progress, the create dialog hidden, type preset to MOVIE and
 * empty text fields.
 */
data class CoupleCollectionsUiState(
    val isLoading: Boolean = true,
    val collections: List<CachedCoupleCollectionEntity> = emptyList(),
    val error: String? = null,
    val message: String? = null,
    val isActioning: Boolean = false,
    val showCreateDialog: Boolean = false,
    val createType: String = "MOVIE",
    val createTitle: String = "",
    val createDescription: String = "",
    val createEmoji: String = "",
)
