package com.solritix.app.ui.home

import com.solritix.app.data.model.DisplayItem

// ── UI State ──────────────────────────────────────────────────────────────────

data class HomeSection(
    val id: String,
    val title: String,
    val items: List<DisplayItem> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val hasMore: Boolean = true,
    val page: Int = 1,
)
