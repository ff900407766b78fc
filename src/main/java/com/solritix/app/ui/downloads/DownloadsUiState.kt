package com.solritix.app.ui.downloads

import com.solritix.app.data.model.DownloadItem

/**
 * Starts as loading so the first frame shows that state before any data arrives.
 */
data class DownloadsUiState(
    val isLoading: Boolean = true,
    val downloads: List<DownloadItem> = emptyList(),
    val error: String? = null
)
