package com.solritix.app.ui.couple

import android.net.Uri
import com.solritix.app.data.local.db.CachedCoupleMemoryEntity

/**
 * UI state for the couple memories screen.
 */
data class CoupleMemoriesUiState(
    val isLoading: Boolean = true,
    val memories: List<CachedCoupleMemoryEntity> = emptyList(),
    val error: String? = null,
    val message: String? = null,
    val isActioning: Boolean = false,
    val isPremiumUser: Boolean = false,
    val memoryImageLimit: Int = 3,
    // Add dialog
    val showAddDialog: Boolean = false,
    val addType: String = "CUSTOM",
    val addTitle: String = "",
    val addDescription: String = "",
    val addMediaUrl: String = "",
    val addMemoryDate: String = "",
    val linkedWallpaperId: String? = null,
    val linkedWallpaperLabel: String? = null,
    // Photo upload
    val selectedPhotos: List<Uri> = emptyList(),
    val isUploading: Boolean = false,
    val uploadProgress: Float = 0f,
    val uploadedUrls: List<String> = emptyList(),
    val uploadError: String? = null,
    // Memory detail with multi-image
    val showMemoryDetail: Boolean = false,
    val selectedMemory: CachedCoupleMemoryEntity? = null,
    val memoryImages: List<String> = emptyList(), // All images for the selected memory
    val selectedImageIndices: List<Int> = emptyList(), // Indices of the selected images
    val previewImageIndex: Int = 0,
    val showMultiImageConfig: Boolean = false
)
