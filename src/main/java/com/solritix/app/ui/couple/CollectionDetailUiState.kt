/*
 * Holds immutable state for a collection detail screen: header, cached items, status messages, and
 * the draft fields of an add dialog.
 */
package com.solritix.app.ui.couple

import com.solritix.app.data.local.db.CachedCoupleCollectionItemEntity

/**
 * Defaults show loading with no items; the add fields start blank and the rating starts null.
 */
data class CollectionDetailUiState(
    val isLoading: Boolean = true,
    val collectionTitle: String = "",
    val collectionEmoji: String? = null,
    val collectionType: String = "",
    val items: List<CachedCoupleCollectionItemEntity> = emptyList(),
    val error: String? = null,
    val message: String? = null,
    val isActioning: Boolean = false,
    val showAddDialog: Boolean = false,
    val addTitle: String = "",
    val addSubtitle: String = "",
    val addNote: String = "",
    val addRating: Int? = null,
    val addImageUrl: String = "",
    val addExternalUrl: String = "",
)
