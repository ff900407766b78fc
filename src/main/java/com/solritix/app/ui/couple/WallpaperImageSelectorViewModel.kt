/*
 * Drives a screen where the user picks images from one cached couple wallpaper and sets one of
 * them as the device wallpaper. The two ids come from the saved state, and init loads the
 * wallpaper from the repository cache only when both are present, turning its image list into
 * selectable entries and working out whether premium rules lock the screen. Selection methods
 * replace the whole image list through setUiState, while the locked flag blocks toggling,
 * select-all and applying. Saving first pushes the selection to the backend and only after that
 * applies the first selected image. Messages and errors stay in state until clearMessage or
 * clearError is called.
 */
package com.solritix.app.ui.couple

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solritix.app.data.local.SubscriptionManager
import com.solritix.app.data.local.db.CachedCoupleWallpaperEntity
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.userMessage
import com.solritix.app.data.repository.CoupleRepository
import com.solritix.app.wallpaper.HertzWallpaperManager
import com.solritix.app.wallpaper.WallpaperResult
import com.solritix.app.wallpaper.WallpaperTarget
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.json.JSONArray
import timber.log.Timber

/**
 * ViewModel for selecting gallery images for a wallpaper.
 * Loads wallpaper data and allows users to select multiple images and apply one as wallpaper.
 */
@HiltViewModel
class WallpaperImageSelectorViewModel @Inject constructor(
    private val repository: CoupleRepository,
    private val subscriptionManager: SubscriptionManager,
    private val wallpaperManager: HertzWallpaperManager,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * A missing argument becomes an empty string, and init then skips loading, so the state keeps
     * its defaults.
     */
    val coupleId: String = savedStateHandle.get<String>("coupleId") ?: ""
    val wallpaperId: String = savedStateHandle.get<String>("wallpaperId") ?: ""

    private val _uiState = mutableStateOf(WallpaperImageSelectorUiState())
    /**
     * Every update copies this snapshot and writes a new value, so Compose readers of the state
     * see each change.
     */
    val uiState: WallpaperImageSelectorUiState get() = _uiState.value

    private fun setUiState(state: WallpaperImageSelectorUiState) {
        _uiState.value = state
    }

    init {
        if (coupleId.isNotEmpty() && wallpaperId.isNotEmpty()) {
            loadWallpaper()
        }
    }

    private fun loadWallpaper() {
        viewModelScope.launch {
            // Clears any earlier error before the cache lookup starts.
            setUiState(uiState.copy(isLoading = true, error = null))

            // Check premium status
            val isPremium = subscriptionManager.isPremium.value

            // Load wallpaper from cache
            val cached = repository.getCachedWallpaper(wallpaperId)

            if (cached != null) {
                val imageList = parseImages(cached)
                // Locked only when the wallpaper is premium and the user is not; a premium
                // wallpaper shown to a premium user, or a free wallpaper, stays unlocked.
                val isLocked = cached.isPremium && !isPremium

                // Each entry's index equals its list position, which toggleImage and
                // selectRandomImage rely on; isDefault marks entries whose URL equals the cached
                // defaultImage.
                setUiState(
                    uiState.copy(
                        isLoading = false,
                        wallpaper = cached,
                        images = imageList.mapIndexed { index, url ->
                            WallpaperSelectableImage(
                                url = url,
                                isSelected = false,
                                index = index,
                                isDefault = (url == cached.defaultImage)
                            )
                        },
                        isPremiumUser = isPremium,
                        isPremiumWallpaper = cached.isPremium,
                        isLocked = isLocked
                    )
                )
            } else {
                // A cache miss only reports an error; nothing is fetched from the network here.
                setUiState(
                    uiState.copy(
                        isLoading = false,
                        error = "Wallpaper not found"
                    )
                )
            }
        }
    }

    /**
     * Toggle image selection at the given index.
     */
    fun toggleImage(index: Int) {
        if (uiState.isLocked) return

        val updatedImages = uiState.images.map {
            // Matches by stored index, so an index that no entry has leaves the list unchanged.
            if (it.index == index) it.copy(isSelected = !it.isSelected) else it
        }
        setUiState(uiState.copy(images = updatedImages))
    }

    /**
     * Select all images.
     */
    fun selectAll() {
        if (uiState.isLocked) return

        val updatedImages = uiState.images.map { it.copy(isSelected = true) }
        setUiState(uiState.copy(images = updatedImages))
    }

    /**
     * Deselect all images.
     */
    fun deselectAll() {
        val updatedImages = uiState.images.map { it.copy(isSelected = false) }
        setUiState(uiState.copy(images = updatedImages))
    }

    /**
     * Get list of selected image URLs.
     */
    fun getSelectedUrls(): List<String> {
        // Keeps gallery order, so the first URL is the earliest selected image in the gallery, not
        // the one tapped first.
        return uiState.images.filter { it.isSelected }.map { it.url }
    }

    /**
     * Get count of selected images.
     */
    fun getSelectedCount(): Int {
        return uiState.images.count { it.isSelected }
    }

    /**
     * Set a specific image URL as the device wallpaper.
     */
    fun setAsWallpaper(imageUrl: String, target: WallpaperTarget) {
        if (uiState.isLocked) return

        viewModelScope.launch {
            // Both result branches reset isApplying, so the flag covers the whole download and
            // set.
            setUiState(uiState.copy(isApplying = true))

            val result = wallpaperManager.setWallpaperFromUrl(imageUrl, target)

            when (result) {
                is WallpaperResult.Success -> {
                    setUiState(uiState.copy(
                        message = "Wallpaper set successfully",
                        isApplying = false
                    ))
                }
                is WallpaperResult.Error -> {
                    setUiState(uiState.copy(
                        error = result.message,
                        isApplying = false
                    ))
                }
            }
        }
    }

    /**
     * Save selected images to the wallpaper (update backend) and apply first selected as device wallpaper.
     */
    fun saveSelectedImagesAndApply(onSuccess: () -> Unit) {
        if (uiState.isLocked) return

        // An empty selection is reported as an error without starting a coroutine.
        val selectedUrls = getSelectedUrls()
        if (selectedUrls.isEmpty()) {
            setUiState(uiState.copy(error = "Please select at least one image"))
            return
        }

        // Returns silently when no wallpaper has loaded yet or loading failed.
        val wallpaper = uiState.wallpaper ?: return

        viewModelScope.launch {
            // Clears any old error so that a fresh failure message is the only one shown.
            setUiState(uiState.copy(error = null, isApplying = true))

            // Update backend with selected images
            val updateResult = repository.updateWallpaper(
                coupleId = coupleId,
                wallpaperId = wallpaperId,
                imageUrl = wallpaper.imageUrl ?: selectedUrls.first(),
                images = selectedUrls,
                defaultImage = selectedUrls.first()
            )

            // Only a successful update goes on to apply the image; Error and Exception both end
            // the coroutine after reporting.
            when (updateResult) {
                is ApiResult.Success -> {
                    Timber.d("Updated wallpaper $wallpaperId with ${selectedUrls.size} images")
                }
                is ApiResult.Error -> {
                    Timber.e("Failed to update wallpaper: ${updateResult.message}")
                    setUiState(uiState.copy(
                        error = "Failed to save: ${updateResult.userMessage}",
                        isApplying = false
                    ))
                    return@launch
                }
                is ApiResult.Exception -> {
                    Timber.e(updateResult.throwable, "Error updating wallpaper")
                    setUiState(uiState.copy(
                        error = "Connection error: ${updateResult.throwable.message}",
                        isApplying = false
                    ))
                    return@launch
                }
            }

            // Apply first selected image as device wallpaper
            val firstImageUrl = selectedUrls.first()
            // Always applies to both screens, unlike setAsWallpaper, which takes the target from
            // the caller.
            val wallpaperResult = wallpaperManager.setWallpaperFromUrl(firstImageUrl, WallpaperTarget.BOTH)

            when (wallpaperResult) {
                is WallpaperResult.Success -> {
                    setUiState(uiState.copy(
                        message = "Wallpaper updated and applied (${selectedUrls.size} images)",
                        isApplying = false
                    ))
                    onSuccess()
                }
                is WallpaperResult.Error -> {
                    // A failed apply is reported as a message rather than an error, and onSuccess
                    // still runs because the images were already saved.
                    setUiState(uiState.copy(
                        message = "Images saved but failed to apply: ${wallpaperResult.message}",
                        isApplying = false
                    ))
                    onSuccess()
                }
            }
        }
    }

    /**
     * Pick a random image from the gallery and select it.
     */
    fun selectRandomImage() {
        if (uiState.images.isEmpty()) return
        // With four images the range is 0..3; if 2 is drawn, only the image whose index is 2 ends
        // up selected and every other one is cleared.
        val randomIndex = (uiState.images.indices).random()
        val updatedImages = uiState.images.map {
            it.copy(isSelected = it.index == randomIndex)
        }
        setUiState(uiState.copy(images = updatedImages))
    }

    fun clearMessage() {
        setUiState(uiState.copy(message = null))
    }

    fun clearError() {
        setUiState(uiState.copy(error = null))
    }

    /**
     * Parse images from the cached imagesJson.
     */
    private fun parseImages(wallpaper: CachedCoupleWallpaperEntity): List<String> {
        val fromJson = wallpaper.imagesJson
            ?.let { json ->
                try {
                    // Entries are kept only if they are not blank and start with "http"; any
                    // parsing or reading exception yields an empty list instead of failing the
                    // load.
                    val jsonArray = JSONArray(json)
                    (0 until jsonArray.length()).mapNotNull { i ->
                        jsonArray.getString(i).takeIf { it.isNotBlank() && it.startsWith("http") }
                    }
                } catch (_: Exception) {
                    emptyList()
                }
            }
            .orEmpty()

        // Falls back to imageUrl and defaultImage when the JSON gives nothing; if both hold the
        // same URL, one entry remains, and if both are null, the list is empty.
        return fromJson.ifEmpty {
            listOfNotNull(
                wallpaper.imageUrl,
                wallpaper.defaultImage
            ).distinct().filter { it.isNotBlank() }
        }
    }
}
