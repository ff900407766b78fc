/*
 * Holds the Compose state for one couple's memories screen. That state covers a memory list
 * streamed from the repository, premium status with its image limit, the add-memory form, photo
 * upload, deletion, and picking a memory's images to build a wallpaper. Every method replaces the
 * single uiState snapshot with a copy, and network work runs in viewModelScope. Memories reach
 * uiState only through observeMemories, while refresh merely reports loading and errors. Upload
 * state (selectedPhotos, uploadedUrls) is shared by onPhotosSelected, uploadPhotos and
 * createMemory, and showMemoryDetail fills the selection state that
 * createWallpaperFromSelectedImages reads.
 */
package com.solritix.app.ui.couple

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solritix.app.data.local.SubscriptionManager
import com.solritix.app.data.local.db.CachedCoupleMemoryEntity
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.userMessage
import com.solritix.app.data.remote.upload.MemoryPhotoUploader
import com.solritix.app.data.remote.upload.UploadException
import com.solritix.app.data.repository.CoupleRepository
import com.solritix.app.di.NetworkModule
import com.solritix.app.wallpaper.WallpaperScheduler
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.json.JSONArray
import timber.log.Timber

/**
 * CoupleMemoriesViewModel.kt
 *
 * ViewModel for couple memories list and creation.
 */
@HiltViewModel
class CoupleMemoriesViewModel @Inject constructor(
    private val repository: CoupleRepository,
    private val photoUploader: MemoryPhotoUploader,
    private val subscriptionManager: SubscriptionManager,
    private val wallpaperScheduler: WallpaperScheduler,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * A missing "coupleId" argument becomes an empty string. Init then starts nothing, but the
     * public methods still pass that empty id to the repository and uploader.
     */
    val coupleId: String = savedStateHandle.get<String>("coupleId") ?: ""

    /**
     * One immutable snapshot for the whole screen, replaced only inside this class. Each update
     * copies the current value, so any field not named in the copy keeps what it had.
     */
    var uiState by mutableStateOf(CoupleMemoriesUiState())
        private set

    /**
     * Observers start before refresh, so whatever the fetch stores can reach the list through the
     * flow as soon as it is emitted.
     */
    init {
        if (coupleId.isNotEmpty()) {
            observeMemories()
            observePremiumStatus()
            refresh()
        }
    }

    /**
     * Runs for the ViewModel's lifetime. Each emission replaces the memories list whole and leaves
     * every other field alone.
     */
    private fun observeMemories() {
        viewModelScope.launch {
            repository.observeMemories(coupleId).collectLatest { memories ->
                uiState = uiState.copy(memories = memories)
            }
        }
    }

    /**
     * The limit is read again on every premium emission, so memoryImageLimit follows the
     * subscription without a separate observer.
     */
    private fun observePremiumStatus() {
        viewModelScope.launch {
            subscriptionManager.isPremium.collectLatest { isPremium ->
                uiState = uiState.copy(
                    isPremiumUser = isPremium,
                    memoryImageLimit = subscriptionManager.getMemoryImageLimit()
                )
            }
        }
    }

    /**
     * Clears any earlier error before fetching. On success only isLoading changes, because the
     * list itself arrives through observeMemories.
     */
    fun refresh() {
        viewModelScope.launch {
            uiState = uiState.copy(isLoading = true, error = null)
            // Each of the three ApiResult cases clears isLoading, so the spinner cannot stay on
            // after any outcome.
            when (val result = repository.fetchMemories(coupleId)) {
                is ApiResult.Success -> {
                    Timber.d("Successfully fetched memories for couple $coupleId")
                    uiState = uiState.copy(isLoading = false)
                }

                is ApiResult.Error -> {
                    Timber.e("Failed to fetch memories: HTTP ${result.code} - ${result.message}")
                    uiState = uiState.copy(
                        isLoading = false,
                        error = "Error ${result.code}: ${result.userMessage}"
                    )
                }

                is ApiResult.Exception -> {
                    Timber.e(result.throwable, "Connection error fetching memories for couple $coupleId")
                    uiState = uiState.copy(
                        isLoading = false,
                        error = "Connection error: ${result.throwable.message ?: "Unable to connect to server"}"
                    )
                }
            }
        }
    }

    /**
     * Delete a memory and remove its images from the wallpaper rotation pool.
     *
     * If that leaves the pool empty, rotation is stopped and the success
     * message says so.
     */
    fun deleteMemory(memoryId: String) {
        viewModelScope.launch {
            // The memory is looked up in the current uiState list. If it is not there, no image
            // URLs are collected and an empty list goes to the rotation pool.
            val memory = uiState.memories.find { it.id == memoryId }
            // Only non-blank entries starting with "http" are kept. Malformed JSON yields an empty
            // list instead of failing the delete.
            val memoryImages = memory?.imagesJson?.let {
                try {
                    val arr = JSONArray(it)
                    (0 until arr.length()).map { idx -> arr.getString(idx) }
                        .filter { url -> url.isNotBlank() && url.startsWith("http") }
                } catch (e: Exception) {
                    emptyList()
                }
            } ?: emptyList()
            // isActioning is the shared busy flag. createMemory and
            // createWallpaperFromSelectedImages set it too.
            uiState = uiState.copy(isActioning = true)
            // The image URLs are captured before the delete call, and the rotation pool is touched
            // only once the server delete succeeds.
            when (val result = repository.deleteMemory(coupleId, memoryId)) {
                is ApiResult.Success -> {
                    // The boolean returned by the scheduler picks the message: true means the pool
                    // ended up empty and rotation was stopped.
                    val rotationStopped = wallpaperScheduler.removeMemoryFromRotationPool(memoryImages)
                    val msg = if (rotationStopped) {
                        "Memory deleted. Rotation stopped because all images were removed."
                    } else {
                        "Memory deleted"
                    }
                    uiState = uiState.copy(
                        isActioning = false,
                        message = msg
                    )
                }

                is ApiResult.Error -> {
                    // Unlike refresh and createMemory, this error shows only userMessage and
                    // leaves out the HTTP code.
                    uiState = uiState.copy(
                        isActioning = false,
                        error = result.userMessage
                    )
                }

                is ApiResult.Exception -> {
                    uiState = uiState.copy(
                        isActioning = false,
                        error = "Connection error"
                    )
                }
            }
        }
    }

    /**
     * Resets every form and upload field. Clearing uploadedUrls matters because onPhotosSelected
     * counts slots from it and createMemory skips its own upload when it is non-empty.
     */
    fun showAddDialog() {
        uiState = uiState.copy(
            showAddDialog = true,
            addType = "CUSTOM",
            addTitle = "",
            addDescription = "",
            addMediaUrl = "",
            addMemoryDate = "",
            linkedWallpaperId = null,
            linkedWallpaperLabel = null,
            selectedPhotos = emptyList(),
            isUploading = false,
            uploadProgress = 0f,
            uploadedUrls = emptyList(),
            uploadError = null
        )
    }

    /**
     * Only hides the dialog. Form values stay in uiState until the next showAddDialog resets them.
     */
    fun dismissAddDialog() {
        uiState = uiState.copy(showAddDialog = false)
    }

    fun onAddTypeChanged(type: String) {
        uiState = uiState.copy(addType = type)
    }

    fun onAddTitleChanged(title: String) {
        uiState = uiState.copy(addTitle = title)
    }

    fun onAddDescriptionChanged(desc: String) {
        uiState = uiState.copy(addDescription = desc)
    }

    fun onAddMediaUrlChanged(url: String) {
        uiState = uiState.copy(addMediaUrl = url)
    }

    fun onAddDateChanged(date: String) {
        uiState = uiState.copy(addMemoryDate = date)
    }

    /**
     * Link a wallpaper to this memory for visual theming.
     */
    fun linkWallpaper(wallpaperId: String, wallpaperLabel: String?) {
        // A null label falls back to "Wallpaper", so the form always has text to show once a
        // wallpaper is linked.
        uiState = uiState.copy(
            linkedWallpaperId = wallpaperId,
            linkedWallpaperLabel = wallpaperLabel ?: "Wallpaper"
        )
    }

    /**
     * Unlink the currently linked wallpaper.
     */
    fun unlinkWallpaper() {
        uiState = uiState.copy(
            linkedWallpaperId = null,
            linkedWallpaperLabel = null
        )
    }

    /**
     * Update the selected photos for upload.
     * Enforces the 3-image-per-upload limit.
     * Combined with existing uploads, the total per memory is subscription-based.
     */
    fun onPhotosSelected(uris: List<Uri>) {
        // The cap is the smaller of the per-batch maximum and the slots left under the plan limit.
        // Example: limit 5, 3 URLs already uploaded, so 2 slots are left. Picking 4 photos keeps
        // the first 2 (when MAX_FILES is at least 2) and reports "You can add 2 more images (5
        // total limit for Free plan)".
        val maxPerUpload = MemoryPhotoUploader.MAX_FILES
        val maxTotal = uiState.memoryImageLimit
        val existingTotal = uiState.uploadedUrls.size
        // If uploadedUrls already exceeds the limit, the negative difference is clamped to 0,
        // take(0) keeps nothing, and the slot message is shown.
        val availableSlots = (maxTotal - existingTotal).coerceAtLeast(0)
        val capped = uris.take(minOf(maxPerUpload, availableSlots))
        // The error is set only when photos were dropped. When slots are not the tighter bound,
        // the message names the per-batch maximum instead.
        if (uris.size > capped.size) {
            val reason = when {
                availableSlots < maxPerUpload -> "You can add $availableSlots more image${if (availableSlots != 1) "s" else ""} (${uiState.memoryImageLimit} total limit for ${if (uiState.isPremiumUser) "Premium" else "Free"} plan)"
                else -> "Max $maxPerUpload photos per upload batch"
            }
            uiState = uiState.copy(error = reason)
        }
        // The new selection replaces the previous one rather than adding to it. Progress and
        // uploadError are reset for the coming upload.
        uiState = uiState.copy(selectedPhotos = capped, uploadProgress = 0f, uploadError = null)
    }

    /**
     * Remove a specific photo from the selection.
     */
    fun removeSelectedPhoto(uri: Uri) {
        // Every entry equal to the uri is dropped, so a duplicate selection disappears in one
        // call.
        val updated = uiState.selectedPhotos.filter { it != uri }
        uiState = uiState.copy(selectedPhotos = updated)
    }

    /**
     * Upload all selected photos to the backend.
     */
    fun uploadPhotos(context: android.content.Context) {
        // Ignored when nothing is selected or an upload is already running, so the same selection
        // is never sent twice at once.
        if (uiState.selectedPhotos.isEmpty() || uiState.isUploading) return

        viewModelScope.launch {
            uiState = uiState.copy(isUploading = true, uploadProgress = 0f, uploadError = null)

            try {
                val result = photoUploader.uploadMemoryPhotos(
                    context = context,
                    coupleId = coupleId,
                    imageUris = uiState.selectedPhotos,
                    baseUrl = NetworkModule.baseUrl
                ) { current, total ->
                    val progress = if (total > 0) {
                        // Progress is the share of files done, e.g. 2 of 4 gives 0.5. A total of 0
                        // gives 0 instead of dividing by zero.
                        current.toFloat() / total.toFloat()
                    } else {
                        0f
                    }
                    // The clamp keeps the value in 0..1 even if the uploader reports current above
                    // total.
                    uiState = uiState.copy(uploadProgress = progress.coerceIn(0f, 1f))
                }

                // The returned URLs are appended to uploadedUrls rather than replacing it.
                // selectedPhotos is left as it was.
                uiState = uiState.copy(
                    message = "${result.urls.size} photo(s) uploaded",
                    isUploading = false,
                    uploadProgress = 1f,
                    uploadedUrls = uiState.uploadedUrls + result.urls
                )
            } catch (e: UploadException) {
                // UploadException carries its own message; any other exception is wrapped with
                // "Upload failed:". Neither path touches selectedPhotos or uploadedUrls.
                uiState = uiState.copy(
                    isUploading = false,
                    uploadError = e.message ?: "Upload failed"
                )
            } catch (e: Exception) {
                uiState = uiState.copy(
                    isUploading = false,
                    uploadError = "Upload failed: ${e.localizedMessage}"
                )
            }
        }
    }

    /**
     * Create a memory with optional uploaded images.
     * If photos are selected but not yet uploaded, auto-uploads first.
     * After creating the memory, if a wallpaper is linked, it triggers a memory-based change.
     * Also sends the linkedWallpaperId.
     *
     * @param context Required for photo upload if photos are selected but not yet uploaded.
     */
    fun createMemory(context: android.content.Context) {
        // Validation runs before any coroutine starts, so a blank title sets the error without
        // setting isActioning.
        if (uiState.addTitle.isBlank()) {
            uiState = uiState.copy(error = "Title is required")
            return
        }
        // The date is fixed when the button is pressed, before any upload delay.
        val memoryDate = uiState.addMemoryDate.ifBlank {
            // Default to today's date in YYYY-MM-DD format
            LocalDate.now().toString()
        }

        viewModelScope.launch {
            uiState = uiState.copy(isActioning = true)

            // Auto-upload selected photos if needed
            var imageUrls = uiState.uploadedUrls
            // Uploads only when photos are selected and nothing is uploaded yet. If uploadedUrls
            // already holds URLs, those are sent as they are and the current selection is not
            // uploaded.
            if (uiState.selectedPhotos.isNotEmpty() && imageUrls.isEmpty()) {
                try {
                    uiState = uiState.copy(isUploading = true, uploadProgress = 0f)
                    val uploadResult = photoUploader.uploadMemoryPhotos(
                        context = context,
                        coupleId = coupleId,
                        imageUris = uiState.selectedPhotos,
                        baseUrl = NetworkModule.baseUrl
                    ) { current, total ->
                        val progress = if (total > 0) current.toFloat() / total.toFloat() else 0f
                        uiState = uiState.copy(uploadProgress = progress.coerceIn(0f, 1f))
                    }
                    // uploadedUrls is set to exactly this batch, which equals appending because it
                    // was empty to reach this branch.
                    imageUrls = uploadResult.urls
                    uiState = uiState.copy(
                        isUploading = false,
                        uploadProgress = 1f,
                        uploadedUrls = imageUrls
                    )
                } catch (e: UploadException) {
                    // Only UploadException is caught here. It clears both busy flags and returns,
                    // so no memory is created without its photos.
                    uiState = uiState.copy(
                        isActioning = false,
                        isUploading = false,
                        uploadError = e.message ?: "Upload failed"
                    )
                    return@launch
                }
            }

            val memoryDateToUse = memoryDate
            // Blank text fields and an empty image list become null, so the repository gets null
            // instead of empty values.
            val description = uiState.addDescription.ifBlank { null }
            val mediaUrl = uiState.addMediaUrl.ifBlank { null }
            val images = imageUrls.ifEmpty { null }

            when (val result = repository.createMemory(
                coupleId = coupleId,
                type = uiState.addType,
                title = uiState.addTitle,
                description = description,
                mediaUrl = mediaUrl,
                memoryDate = memoryDateToUse,
                images = images,
                linkedWallpaperId = uiState.linkedWallpaperId
            )) {
                is ApiResult.Success -> {
                    Timber.d("Successfully created memory for couple $coupleId")
                    val memoryData = result.data
                    
                    // If a wallpaper is linked, trigger a memory-based wallpaper change after creation.
                    val linkedWallpaper = memoryData.linkedWallpaper
                    // Both the id and the linked wallpaper object from the response are needed. If
                    // the wallpaper has neither a default image nor any image, no change is
                    // triggered.
                    if (memoryData.linkedWallpaperId != null && linkedWallpaper != null) {
                        // Prefer the default image, else the first image
                        val bgImageUrl = linkedWallpaper.defaultImage
                            ?: linkedWallpaper.images.firstOrNull()
                        bgImageUrl?.let {
                            wallpaperScheduler.triggerMemoryWallpaperChange(
                                wallpaperImageUrl = it,
                                wallpaperId = memoryData.linkedWallpaperId,
                                memoryTitle = memoryData.title
                            )
                        }
                    }
                    
                    // Closes the dialog but leaves the form fields in place. showAddDialog clears
                    // them when it is next opened.
                    uiState = uiState.copy(
                        isActioning = false,
                        showAddDialog = false,
                        message = "Memory created!"
                    )
                }

                is ApiResult.Error -> {
                    Timber.e("Failed to create memory: HTTP ${result.code} - ${result.message}")
                    uiState = uiState.copy(
                        isActioning = false,
                        error = "Error ${result.code}: ${result.userMessage}"
                    )
                }

                is ApiResult.Exception -> {
                    Timber.e(result.throwable, "Connection error creating memory for couple $coupleId")
                    uiState = uiState.copy(
                        isActioning = false,
                        error = "Connection error: ${result.throwable.message ?: "Unable to connect to server"}"
                    )
                }
            }
        }
    }

    fun clearMessage() {
        uiState = uiState.copy(message = null)
    }

    fun clearError() {
        uiState = uiState.copy(error = null)
    }

    fun clearUploadError() {
        uiState = uiState.copy(uploadError = null)
    }

    /**
     * Show the memory detail dialog for choosing images for a wallpaper.
     */
    fun showMemoryDetail(memory: CachedCoupleMemoryEntity) {
        // Logs the raw imagesJson so parse failures can be matched with their input.
        Timber.d("showMemoryDetail: memory.id=${memory.id}, imagesJson=${memory.imagesJson}")
        val images = memory.imagesJson?.let { jsonStr ->
            try {
                // Try JSONArray first
                val arr = JSONArray(jsonStr)
                (0 until arr.length()).map { idx -> arr.getString(idx) }
                    .filter { url -> url.isNotBlank() && url.startsWith("http") }
            } catch (e: Exception) {
                Timber.w(e, "Failed to parse imagesJson as JSONArray, trying fallback")
                // Fallback: try parsing as comma-separated or single string
                try {
                    val cleaned = jsonStr.removeSurrounding("[", "]")
                    cleaned.split(",").map { it.trim().removeSurrounding("\"") }
                        .filter { it.isNotBlank() && it.startsWith("http") }
                } catch (e2: Exception) {
                    Timber.e(e2, "Failed to parse imagesJson with fallback")
                    emptyList()
                }
            }
        } ?: emptyList()

        Timber.d("showMemoryDetail: parsed ${images.size} images")

        // With no usable image the dialog stays closed and only the error is shown.
        if (images.isEmpty()) {
            uiState = uiState.copy(
                error = "This memory has no images. Please add images to create a wallpaper."
            )
            return
        }

        // Selection and preview are reset each time the dialog opens, so indices from another
        // memory's list never carry over.
        uiState = uiState.copy(
            showMemoryDetail = true,
            selectedMemory = memory,
            memoryImages = images,
            selectedImageIndices = emptyList(),
            previewImageIndex = 0,
            showMultiImageConfig = false
        )
    }

    /**
     * Hide the memory detail dialog.
     */
    fun hideMemoryDetail() {
        // Clears the same fields showMemoryDetail sets, so the next opening starts empty either
        // way.
        uiState = uiState.copy(
            showMemoryDetail = false,
            selectedMemory = null,
            memoryImages = emptyList(),
            selectedImageIndices = emptyList(),
            previewImageIndex = 0,
            showMultiImageConfig = false
        )
    }

    /**
     * Select a preview image index.
     */
    fun selectMemoryImage(index: Int) {
        // Out-of-range indices are ignored, so previewImageIndex always points into memoryImages
        // while the dialog is open.
        if (index in uiState.memoryImages.indices) {
            uiState = uiState.copy(previewImageIndex = index)
        }
    }

    /**
     * Toggle a memory image selection on/off.
     */
    fun toggleMemoryImageSelection(index: Int) {
        // Out-of-range indices are ignored, so the selection holds only valid positions at the
        // time of toggling.
        if (index !in uiState.memoryImages.indices) return

        val currentSelected = uiState.selectedImageIndices.toMutableList()
        if (index in currentSelected) {
            currentSelected.remove(index)
        } else {
            currentSelected.add(index)
        }

        // Kept sorted ascending because createWallpaperFromSelectedImages uses the first index as
        // the primary image. Example: [2] then toggling 0 gives [0, 2], so image 0 becomes
        // primary.
        uiState = uiState.copy(selectedImageIndices = currentSelected.sorted())
    }

    /**
     * Select all memory images.
     */
    fun selectAllMemoryImages() {
        // Selects every index in order, giving the same ascending order that toggling keeps.
        uiState = uiState.copy(selectedImageIndices = uiState.memoryImages.indices.toList())
    }

    /**
     * Clear all memory image selections.
     */
    fun clearMemoryImageSelection() {
        uiState = uiState.copy(selectedImageIndices = emptyList())
    }

    /**
     * Show the multi-image configuration sheet.
     */
    fun showMultiImageConfigSheet() {
        uiState = uiState.copy(showMultiImageConfig = true)
    }

    /**
     * Hide the multi-image configuration sheet.
     */
    fun hideMultiImageConfigSheet() {
        uiState = uiState.copy(showMultiImageConfig = false)
    }

    /**
     * Create a wallpaper from a memory's images.
     * Shows the memory detail UI for image selection.
     */
    fun createWallpaperFromMemory(memory: CachedCoupleMemoryEntity) {
        // Creates nothing by itself. It only opens the detail dialog, and the wallpaper is made
        // later by createWallpaperFromSelectedImages.
        showMemoryDetail(memory)
    }

    /**
     * Create a wallpaper from selected memory images.
     * Only works with premium users since memory-based wallpapers require premium.
     */
    fun createWallpaperFromSelectedImages() {
        // Returns silently when no memory is open, since there is no dialog in which to show an
        // error.
        val memory = uiState.selectedMemory ?: return
        val selectedIndices = uiState.selectedImageIndices

        if (selectedIndices.isEmpty()) {
            uiState = uiState.copy(error = "Please select at least one image")
            return
        }

        // getOrNull drops any index that no longer fits memoryImages, which is why the empty check
        // below can still fail.
        val selectedImages = selectedIndices.mapNotNull { index ->
            uiState.memoryImages.getOrNull(index)
        }

        if (selectedImages.isEmpty()) {
            uiState = uiState.copy(error = "No images found in this memory")
            return
        }

        // Check if user is premium - memory-based wallpapers are premium-only
        if (!uiState.isPremiumUser) {
            uiState = uiState.copy(
                error = "Premium subscription required to set memory images as wallpaper"
            )
            return
        }

        viewModelScope.launch {
            uiState = uiState.copy(isActioning = true)

            // The first selected image (lowest index) becomes imageUrl, all selected images go in
            // images, and the memory title is the label.
            when (val result = repository.addWallpaper(
                coupleId = coupleId,
                imageUrl = selectedImages.first(), // Primary image
                label = memory.title,
                source = "USER_UPLOADED",
                images = selectedImages // All selected images
            )) {
                is ApiResult.Success -> {
                    Timber.d("Successfully created wallpaper from memory ${memory.id}")
                    uiState = uiState.copy(
                        isActioning = false,
                        message = "Wallpaper created from ${selectedImages.size} image(s)!",
                        showMemoryDetail = false,
                        showMultiImageConfig = false
                    )
                    // Closes the dialogs and refetches memories. selectedMemory, memoryImages and
                    // selectedImageIndices stay set until showMemoryDetail or hideMemoryDetail
                    // replaces them.
                    refresh()
                }

                is ApiResult.Error -> {
                    // On failure the detail dialog stays open with the selection intact, so the
                    // user can retry without picking images again.
                    Timber.e("Failed to create wallpaper from memory: HTTP ${result.code} - ${result.message}")
                    uiState = uiState.copy(
                        isActioning = false,
                        error = "Error ${result.code}: ${result.userMessage}"
                    )
                }

                is ApiResult.Exception -> {
                    Timber.e(result.throwable, "Connection error creating wallpaper from memory")
                    uiState = uiState.copy(
                        isActioning = false,
                        error = "Connection error: ${result.throwable.message ?: "Unable to connect"}"
                    )
                }
            }
        }
    }
}
