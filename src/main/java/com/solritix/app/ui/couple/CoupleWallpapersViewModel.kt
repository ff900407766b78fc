/*
 * Holds and updates the screen state for one couple's shared wallpapers: the list, paging, premium
 * limits, adding wallpapers from app content, a pasted URL or memory images, a gallery viewer,
 * applying images to the device, and rotation schedules. Every public method replaces the single
 * Compose-observed uiState with a copy, and most network work runs in viewModelScope and ends by
 * writing a message or error into that state. Wallpaper rows reach uiState through the
 * repository's observed flow, while refresh and loadMore only update paging and tier fields.
 * Schedule settings are read back from WallpaperScheduler after each change, so the dialog shows
 * what the scheduler actually holds.
 */
package com.solritix.app.ui.couple

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solritix.app.data.local.SubscriptionManager
import com.solritix.app.data.local.db.CachedCoupleMemoryEntity
import com.solritix.app.data.local.db.CachedCoupleWallpaperEntity
import com.solritix.app.data.model.DisplayItem
import com.solritix.app.data.model.RotationOrderType
import com.solritix.app.data.model.WallpaperSwitchMode
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.getUserMessage
import com.solritix.app.data.repository.ContentRepository
import com.solritix.app.data.repository.CoupleRepository
import com.solritix.app.wallpaper.HertzWallpaperManager
import com.solritix.app.wallpaper.WallpaperResult
import com.solritix.app.wallpaper.WallpaperSchedulePreferences
import com.solritix.app.wallpaper.WallpaperScheduler
import com.solritix.app.wallpaper.WallpaperTarget
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.json.JSONArray
import org.json.JSONException
import timber.log.Timber

/**
 * Nothing starts unless the navigation argument "coupleId" is present. The init block then wires
 * the observers before the first fetch, so rows arrive through the flow and the fetch only fills
 * paging, tier and active-wallpaper fields.
 */
@HiltViewModel
class CoupleWallpapersViewModel @Inject constructor(
    private val repository: CoupleRepository,
    private val contentRepository: ContentRepository,
    internal val subscriptionManager: SubscriptionManager,
    private val wallpaperScheduler: WallpaperScheduler,
    private val schedulePrefs: WallpaperSchedulePreferences,
    private val wallpaperManager: HertzWallpaperManager,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Read once from the saved-state key "coupleId". When absent it is empty, init starts nothing,
     * and any later call still sends the empty id to the repository and scheduler.
     */
    val coupleId: String = savedStateHandle["coupleId"] ?: ""

    /**
     * Compose snapshot state with an internal setter. Every change is a copy of the whole object,
     * so a read after a suspension point sees the latest value written by any other coroutine.
     */
    var uiState by mutableStateOf(CoupleWallpapersUiState())
        internal set

    /**
     * The observers are started before refresh, so cached rows can show before the network answer.
     * loadScheduleState then seeds the schedule fields from the scheduler's stored summary.
     */
    init {
        if (coupleId.isNotEmpty()) {
            observeWallpapers()
            observePremiumStatus()
            refresh()
            loadScheduleState()
        }
    }

    /**
     * Only memories whose images parse to at least one non-blank "http" URL are offered; a null
     * imagesJson counts as an empty list. If none qualify, an error is set and the list dialog is
     * not opened.
     */
    fun switchToMemoryMode(memories: List<CachedCoupleMemoryEntity>) {
        Timber.d("switchToMemoryMode: showing ${memories.size} memories")
        val memoriesWithImages = memories.filter { mem ->
            parseImagesJson(mem.imagesJson ?: "[]").isNotEmpty()
        }
        Timber.d("switchToMemoryMode: ${memoriesWithImages.size} memories have images")
        if (memoriesWithImages.isEmpty()) {
            uiState = uiState.copy(error = "No memories with images found. Please add images to your memories first.")
            return
        }
        // Opening the list clears any previous memory pick and its image grid, so a new selection
        // always starts from the list view.
        uiState = uiState.copy(
            showMemoryListDialog = true,
            availableMemories = memoriesWithImages,
            selectedMemory = null,
            memoryImages = emptyList(),
            showMemorySelector = false
        )
    }

    /**
     * Every parsed image starts selected, and its index records the original position.
     * addMemoryWallpaper later sorts by these indexes, after the user has toggled some off.
     */
    fun selectMemoryForWallpaper(memory: CachedCoupleMemoryEntity) {
        Timber.d("selectMemoryForWallpaper: memory.id=${memory.id}, title=${memory.title}")
        val images = parseImagesJson(memory.imagesJson ?: "[]")
        if (images.isEmpty()) {
            uiState = uiState.copy(error = "This memory has no images")
            return
        }
        Timber.d("selectMemoryForWallpaper: parsed ${images.size} images")
        uiState = uiState.copy(
            addMode = AddWallpaperMode.MEMORY_IMAGES,
            selectedMemory = memory,
            memoryImages = images.mapIndexed { i, url -> SelectableImage(url, isSelected = true, index = i) },
            showMemoryListDialog = false,
            showMemorySelector = true
        )
    }

    /**
     * availableMemories is kept, so returning shows the same filtered list without re-filtering.
     */
    fun backToMemoryList() {
        uiState = uiState.copy(
            selectedMemory = null,
            memoryImages = emptyList(),
            showMemoryListDialog = true,
            showMemorySelector = false
        )
    }

    fun dismissMemoryListDialog() {
        uiState = uiState.copy(
            showMemoryListDialog = false,
            availableMemories = emptyList(),
            selectedMemory = null
        )
    }

    /**
     * A toggle that would leave no image selected is refused: the list stays as it was and only an
     * error is shown. For example, with one image selected, toggling it gives a count of 0 and
     * nothing changes.
     */
    fun toggleMemoryImage(url: String) {
        val updated = uiState.memoryImages.map { img ->
            if (img.url == url) img.copy(isSelected = !img.isSelected) else img
        }
        val selectedCount = updated.count { it.isSelected }
        if (selectedCount == 0) {
            uiState = uiState.copy(error = "At least one image must be selected")
            return
        }
        uiState = uiState.copy(memoryImages = updated)
    }

    /**
     * The sorted selection decides the payload. Its first URL becomes imageUrl, and the full list
     * is sent as images only when there are two or more. With three images selected, the first is
     * the primary and all three go in images; with one, images is null.
     */
    fun addMemoryWallpaper() {
        val selectedImages = uiState.memoryImages
            .filter { it.isSelected }
            .sortedWith(SelectableImageIndexComparator())
            .map { it.url }
        if (selectedImages.isEmpty()) {
            uiState = uiState.copy(error = "Select at least one image")
            return
        }

        // The label is read from selectedMemory inside the coroutine. If the memory was cleared,
        // the fallback "Memory Wallpaper" is used.
        viewModelScope.launch {
            uiState = uiState.copy(isActioning = true)
            when (val result = repository.addWallpaper(
                coupleId = coupleId,
                imageUrl = selectedImages.first(),
                label = uiState.selectedMemory?.title ?: "Memory Wallpaper",
                source = "USER_UPLOADED",
                images = selectedImages.takeIf { it.size > 1 }
            )) {
                is ApiResult.Success -> {
                    uiState = uiState.copy(
                        message = "Wallpaper added from memories!",
                        showAddDialog = false,
                        showMemorySelector = false,
                        isActioning = false
                    )
                }
                is ApiResult.Error -> uiState = uiState.copy(error = result.getUserMessage(), isActioning = false)
                is ApiResult.Exception -> uiState = uiState.copy(error = "Connection error", isActioning = false)
            }
        }
    }

    /**
     * collectLatest cancels handling of an older emission when a newer one arrives. Archived rows
     * are dropped before WallpapersObserver sees them.
     */
    private fun observeWallpapers() {
        viewModelScope.launch {
            repository.observeWallpapers(coupleId).collectLatest { wallpapers ->
                WallpapersObserver(this@CoupleWallpapersViewModel)(wallpapers.filter { !it.isArchived })
                // Each emission ends the loading state, so cached rows can clear the spinner
                // before refresh's network call returns.
                uiState = uiState.copy(isLoading = false)
            }
        }
    }

    /**
     * The premium flow is collected for the life of the view model. A one-off subscription refresh
     * runs in a separate coroutine only when the subscription manager reports it is due, and the
     * two do not wait for each other.
     */
    private fun observePremiumStatus() {
        viewModelScope.launch {
            subscriptionManager.isPremium.collectLatest(PremiumStatusObserver(this@CoupleWallpapersViewModel)::invoke)
        }

        if (subscriptionManager.needsRefresh()) {
            viewModelScope.launch {
                repository.refreshSubscriptionStatus()
            }
        }
    }

    /**
     * Copies the scheduler's stored summary over the dialog's selected mode, interval, target and
     * toggles. Any unsaved edits in the schedule dialog are replaced whenever this runs.
     */
    private fun loadScheduleState() {
        val scheduleInfo = wallpaperScheduler.getScheduleSummary()
        uiState = uiState.copy(
            scheduleSummary = scheduleInfo,
            selectedSwitchMode = scheduleInfo.switchMode,
            selectedIntervalMins = scheduleInfo.intervalMinutes,
            selectedTarget = scheduleInfo.target,
            autoApplyEnabled = scheduleInfo.isAutoApplyEnabled,
            memorySwitchEnabled = scheduleInfo.isMemorySwitchEnabled
        )
    }

    /**
     * Page 1 and the active wallpaper are fetched one after the other, not in parallel. The active
     * id is only updated when its call succeeds, and it may become null if the response data is
     * null.
     */
    fun refresh() {
        viewModelScope.launch {
            uiState = uiState.copy(isLoading = true, error = null, currentPage = 1)

            val paginatedResult = repository.fetchWallpapers(coupleId, page = 1)
            val activeResult = repository.getActiveWallpaper(coupleId)

            if (activeResult is ApiResult.Success) {
                uiState = uiState.copy(activeWallpaperId = activeResult.data?.activeWallpaperId)
            }

            when (paginatedResult) {
                is ApiResult.Success -> {
                    val data = paginatedResult.data
                    Timber.d("Successfully fetched wallpapers for couple $coupleId")
                    // Tier fields from the server win. Without a tier, premium status comes from
                    // the subscription manager's current value, canAddMore defaults to true, and
                    // remainingSlots falls back to the full local limit rather than to limit minus
                    // count.
                    val tier = data.tier
                    val isPremium = tier?.isPremium
                        ?: subscriptionManager.isPremium.value
                    val wallpaperLimit = tier?.wallpaperLimit ?: subscriptionManager.getWallpaperLimit()
                    val canAddMore = tier?.canAddMore ?: true
                    val remainingSlots = tier?.remainingSlots ?: subscriptionManager.getWallpaperLimit()

                    val pagination = data.pagination
                    uiState = uiState.copy(
                        isLoading = false,
                        isPremiumUser = isPremium,
                        tierInfo = tier,
                        wallpaperLimit = wallpaperLimit,
                        canAddMore = canAddMore,
                        remainingSlots = remainingSlots,
                        currentPage = pagination?.page ?: 1,
                        totalPages = pagination?.totalPages ?: 1,
                        hasMore = pagination?.effectiveHasMore ?: false
                    )
                    // Cache sync is only turned on when a time schedule or auto-apply is already
                    // active, so a plain visit to the screen does not start background work.
                    if (schedulePrefs.isScheduleActiveSync() || schedulePrefs.isAutoApplyEnabled()) {
                        wallpaperScheduler.enableCacheSync(coupleId)
                    }
                }
                is ApiResult.Error -> {
                    Timber.e("Failed to fetch wallpapers: HTTP ${paginatedResult.code} - ${paginatedResult.message}")
                    // The HTTP code is put in front of the text; for example, a 500 with message
                    // "Server error" shows "Error 500: Server error".
                    uiState = uiState.copy(
                        isLoading = false,
                        error = "Error ${paginatedResult.code}: ${paginatedResult.getUserMessage()}"
                    )
                }
                is ApiResult.Exception -> {
                    Timber.e(paginatedResult.throwable, "Connection error fetching wallpapers for couple $coupleId")
                    uiState = uiState.copy(
                        isLoading = false,
                        error = "Connection error: ${paginatedResult.throwable.message ?: "Unable to connect to server"}"
                    )
                }
            }
        }
    }

    /**
     * Nothing happens while a page is loading or when the last response reported no more pages.
     * This method only advances the paging fields and does not write wallpaper rows itself.
     */
    fun loadMore() {
        if (uiState.isLoadingMore || !uiState.hasMore) return

        val nextPage = uiState.currentPage + 1
        viewModelScope.launch {
            uiState = uiState.copy(isLoadingMore = true)
            when (val result = repository.fetchWallpapers(coupleId, page = nextPage)) {
                is ApiResult.Success -> {
                    val pagination = result.data.pagination
                    // The server's page number is preferred. If pagination is missing, the
                    // requested page is kept and hasMore becomes false, which stops further loads.
                    uiState = uiState.copy(
                        isLoadingMore = false,
                        currentPage = pagination?.page ?: nextPage,
                        totalPages = pagination?.totalPages ?: uiState.totalPages,
                        hasMore = pagination?.effectiveHasMore ?: false
                    )
                }
                is ApiResult.Error -> uiState = uiState.copy(isLoadingMore = false, error = result.getUserMessage())
                is ApiResult.Exception -> uiState = uiState.copy(isLoadingMore = false, error = "Connection error")
            }
        }
    }

    /**
     * The PRO gate applies only when the row is found and is marked premium. An unknown id skips
     * the gate and still goes to the server.
     */
    fun activateWallpaper(wallpaperId: String) {
        val targetWallpaper = uiState.wallpapers.find { it.id == wallpaperId }
        if (targetWallpaper?.isPremium == true && !uiState.isPremiumUser) {
            uiState = uiState.copy(
                error = "This is a PRO wallpaper. Upgrade to Premium to use it!"
            )
            return
        }

        viewModelScope.launch {
            uiState = uiState.copy(isActioning = true)
            // The current switch mode name is sent with the activation, so the server records the
            // mode shown in the schedule controls.
            val result = repository.setActiveWallpaper(coupleId, wallpaperId, uiState.selectedSwitchMode.name)
            when (result) {
                is ApiResult.Success -> {
                    uiState = uiState.copy(
                        activeWallpaperId = wallpaperId,
                        isActioning = false,
                        message = "Wallpaper activated!"
                    )
                    // The device image is chosen as defaultImage, then imageUrl, then
                    // thumbnailUrl. If all are null, only the server state changes and the device
                    // wallpaper is left alone.
                    val activeWallpaper = uiState.wallpapers.find { it.id == wallpaperId }
                    val imageUrl = activeWallpaper?.defaultImage
                        ?: activeWallpaper?.imageUrl
                        ?: activeWallpaper?.thumbnailUrl

                    if (imageUrl != null) {
                        // The target comes from the saved schedule preferences, not from the
                        // dialog's selectedTarget.
                        applyWallpaperToDevice(imageUrl, wallpaperId, schedulePrefs.getTarget())
                    }
                }
                is ApiResult.Error -> uiState = uiState.copy(error = result.getUserMessage(), isActioning = false)
                is ApiResult.Exception -> uiState = uiState.copy(error = "Connection error", isActioning = false)
            }
        }
    }

    /**
     * The work runs in its own coroutine, so callers continue at once and its success or error
     * message can overwrite one they write afterwards. The "couple_" asset id prefix keeps the id
     * tied to this wallpaper.
     */
    private fun applyWallpaperToDevice(imageUrl: String, wallpaperId: String, target: WallpaperTarget) {
        viewModelScope.launch {
            val result = wallpaperManager.setWallpaperFromUrl(
                url = imageUrl,
                target = target,
                assetId = "couple_${wallpaperId}"
            )
            when (result) {
                is WallpaperResult.Success -> {
                    // The applied image is recorded only after the system call succeeds, so a
                    // failed attempt leaves the last record unchanged.
                    schedulePrefs.recordApplied(wallpaperId, imageUrl)
                    val targetLabel = when (target) {
                        WallpaperTarget.HOME_SCREEN -> "home screen"
                        WallpaperTarget.LOCK_SCREEN -> "lock screen"
                        WallpaperTarget.BOTH -> "home & lock screen"
                    }
                    uiState = uiState.copy(
                        message = "Set as $targetLabel wallpaper"
                    )
                }
                is WallpaperResult.Error -> {
                    uiState = uiState.copy(
                        error = "Failed to set wallpaper: ${result.message}"
                    )
                }
            }
        }
    }

    /**
     * Only a message is shown here; the row disappears from the list when the observed flow emits
     * it as archived.
     */
    fun archiveWallpaper(wallpaperId: String) {
        viewModelScope.launch {
            uiState = uiState.copy(isActioning = true)
            val result = repository.archiveWallpaper(coupleId, wallpaperId)
            when (result) {
                is ApiResult.Success -> uiState = uiState.copy(
                    message = "Wallpaper removed",
                    isActioning = false
                )
                is ApiResult.Error -> uiState = uiState.copy(error = result.getUserMessage(), isActioning = false)
                is ApiResult.Exception -> uiState = uiState.copy(error = "Connection error", isActioning = false)
            }
        }
    }

    /**
     * When the limit is reached, the dialog stays closed. A free user with a limit of 10 sees
     * "You've reached the Free wallpaper limit (10). Upgrade to Premium for up to 50 wallpapers!",
     * while a premium user's message ends after the limit.
     */
    fun showAddDialog() {
        if (!uiState.canAddMore) {
            val tierName = if (uiState.isPremiumUser) "Premium" else "Free"
            uiState = uiState.copy(
                error = "You've reached the $tierName wallpaper limit (${uiState.wallpaperLimit}). " +
                    if (!uiState.isPremiumUser) "Upgrade to Premium for up to 50 wallpapers!" else ""
            )
            return
        }
        // Each opening starts from the source chooser and clears the fields of the URL and browse
        // flows.
        uiState = uiState.copy(
            showAddDialog = true,
            addMode = AddWallpaperMode.CHOOSE_SOURCE,
            addImageUrl = "",
            addLabel = "",
            appWallpapers = emptyList(),
            appWallpapersError = null,
            selectedAppWallpaper = null
        )
    }

    fun dismissAddDialog() {
        uiState = uiState.copy(showAddDialog = false)
    }

    /**
     * Switching to browse always reloads the app catalogue, even if it was loaded before.
     */
    fun switchToBrowseMode() {
        uiState = uiState.copy(addMode = AddWallpaperMode.BROWSE_APP)
        loadAppWallpapers()
    }

    fun switchToPasteMode() {
        uiState = uiState.copy(addMode = AddWallpaperMode.PASTE_URL, selectedAppWallpaper = null)
    }

    /**
     * Going back clears every add-flow input, including the multi-image selection, so the next
     * source starts empty.
     */
    fun backToChooseSource() {
        uiState = uiState.copy(
            addMode = AddWallpaperMode.CHOOSE_SOURCE,
            addImageUrl = "",
            addLabel = "",
            selectedAppWallpaper = null,
            addWallpaperImages = emptyList()
        )
    }

    fun backToBrowse() {
        uiState = uiState.copy(addMode = AddWallpaperMode.BROWSE_APP)
    }

    fun onAddImageUrlChanged(url: String) {
        uiState = uiState.copy(addImageUrl = url)
    }

    fun onAddLabelChanged(label: String) {
        uiState = uiState.copy(addLabel = label)
    }

    /**
     * Loading and error flags are reset before the call, so a retry hides the previous error while
     * it runs.
     */
    private fun loadAppWallpapers() {
        viewModelScope.launch {
            uiState = uiState.copy(appWallpapersLoading = true, appWallpapersError = null)
            try {
                // Only the first 50 content items are requested, and non-wallpaper items are
                // dropped. Any exception is shown as appWallpapersError instead of propagating.
                val result = contentRepository.getCombinedContentPaginated(
                    category = "WALLPAPER",
                    limit = 50
                )
                val wallpapers = result.items.filter { it.isWallpaper }
                uiState = uiState.copy(
                    appWallpapersLoading = false,
                    appWallpapers = wallpapers
                )
            } catch (e: Exception) {
                uiState = uiState.copy(
                    appWallpapersLoading = false,
                    appWallpapersError = e.localizedMessage ?: "Failed to load wallpapers"
                )
            }
        }
    }

    /**
     * A selectable list is built only when the item has more than one gallery image, all
     * preselected. Otherwise the list is emptied, and addAppWallpaper then falls back to the
     * item's gallery images.
     */
    fun selectAppWallpaper(item: DisplayItem) {
        uiState = uiState.copy(selectedAppWallpaper = item)
        if (item.galleryImages.size > 1) {
            val images = item.galleryImages.mapIndexed { i, url ->
                SelectableImage(url = url, isSelected = true, index = i)
            }
            uiState = uiState.copy(addWallpaperImages = images)
        } else {
            uiState = uiState.copy(addWallpaperImages = emptyList())
        }
    }

    /**
     * Only the mode changes; the image list was already prepared by selectAppWallpaper.
     */
    fun proceedToImageSelection() {
        uiState = uiState.copy(addMode = AddWallpaperMode.SELECT_IMAGES)
    }

    /**
     * Same rule as toggleMemoryImage: a toggle that would leave nothing selected is refused with
     * an error.
     */
    fun toggleAddImage(url: String) {
        val updated = uiState.addWallpaperImages.map { img ->
            if (img.url == url) img.copy(isSelected = !img.isSelected) else img
        }
        val selectedCount = updated.count { it.isSelected }
        if (selectedCount == 0) {
            uiState = uiState.copy(error = "At least one image must be selected")
            return
        }
        uiState = uiState.copy(addWallpaperImages = updated)
    }

    fun selectAllAddImages() {
        uiState = uiState.copy(
            addWallpaperImages = uiState.addWallpaperImages.map { it.copy(isSelected = true) }
        )
    }

    fun deselectAllAddImages() {
        // The first image stays selected so at least one remains
        uiState = uiState.copy(
            addWallpaperImages = uiState.addWallpaperImages.mapIndexed { i, img ->
                img.copy(isSelected = i == 0)
            }
        )
    }

    /**
     * Only the selected item is cleared; addWallpaperImages stays until another item is selected
     * or the flow restarts.
     */
    fun deselectAppWallpaper() {
        uiState = uiState.copy(selectedAppWallpaper = null)
    }

    /**
     * Both browse and image-selection modes add the selected app item. CHOOSE_SOURCE and any other
     * mode do nothing, so pressing add before choosing a source has no effect.
     */
    fun addWallpaper() {
        when (uiState.addMode) {
            AddWallpaperMode.BROWSE_APP -> addAppWallpaper()
            AddWallpaperMode.PASTE_URL -> addUrlWallpaper()
            AddWallpaperMode.SELECT_IMAGES -> addAppWallpaper()
            AddWallpaperMode.MEMORY_IMAGES -> addMemoryWallpaper()
            else -> {}
        }
    }

    /**
     * Returns silently when no item is selected. A missing image is only detected inside the
     * coroutine, which is why isActioning is turned off again there.
     */
    private fun addAppWallpaper() {
        val wp = uiState.selectedAppWallpaper ?: return
        viewModelScope.launch {
            uiState = uiState.copy(isActioning = true)
            val primaryUrl = wp.previewUrl ?: wp.imageUrl ?: run {
                uiState = uiState.copy(isActioning = false, error = "This wallpaper has no image")
                return@launch
            }
            // The user's selection is used when a selectable list exists; otherwise all gallery
            // images are used.
            val imagesToAdd = if (uiState.addWallpaperImages.isNotEmpty()) {
                uiState.addWallpaperImages.filter { it.isSelected }.map { it.url }
            } else {
                wp.galleryImages
            }
            // The primary URL is always first, duplicates and blanks are dropped, and images is
            // sent only for two or more. For example, primary P with selection [A, P] gives [P,
            // A], so both are sent.
            val allImages = (listOf(primaryUrl) + imagesToAdd).distinct().filter { it.isNotBlank() }

            when (val result = repository.addWallpaper(
                coupleId = coupleId,
                imageUrl = primaryUrl,
                label = wp.title,
                source = "APP_PROVIDED",
                appAssetKey = wp.slug,
                images = allImages.takeIf { it.size > 1 },
                isPremium = wp.requiresPremium
            )) {
                is ApiResult.Success -> {
                    uiState = uiState.copy(
                        message = "Wallpaper added from \"${wp.title}\"!",
                        showAddDialog = false,
                        isActioning = false
                    )
                }
                is ApiResult.Error -> uiState = uiState.copy(error = result.getUserMessage(), isActioning = false)
                is ApiResult.Exception -> uiState = uiState.copy(error = "Connection error", isActioning = false)
            }
        }
    }

    /**
     * Only a blank URL is rejected here; its format is left to the server.
     */
    private fun addUrlWallpaper() {
        if (uiState.addImageUrl.isBlank()) {
            uiState = uiState.copy(error = "Image URL is required")
            return
        }
        viewModelScope.launch {
            uiState = uiState.copy(isActioning = true)
            // A blank label is sent as null rather than as an empty string.
            when (val result = repository.addWallpaper(
                coupleId = coupleId,
                imageUrl = uiState.addImageUrl,
                label = uiState.addLabel.ifBlank { null }
            )) {
                is ApiResult.Success -> uiState = uiState.copy(
                    message = "Wallpaper added!",
                    showAddDialog = false,
                    isActioning = false
                )
                is ApiResult.Error -> uiState = uiState.copy(error = result.getUserMessage(), isActioning = false)
                is ApiResult.Exception -> uiState = uiState.copy(error = "Connection error", isActioning = false)
            }
        }
    }

    fun clearMessage() { uiState = uiState.copy(message = null) }
    fun clearError() { uiState = uiState.copy(error = null) }

    /**
     * The gallery lists imagesJson URLs first, then defaultImage and imageUrl, each only if not
     * already present. A wallpaper whose default is also in its JSON list shows that image once,
     * in its JSON position.
     */
    fun showGalleryViewer(wallpaperId: String) {
        val wallpaper = uiState.wallpapers.find { it.id == wallpaperId } ?: return
        val rawImages = mutableListOf<String>()
        val seen = mutableSetOf<String>()

        if (!wallpaper.imagesJson.isNullOrBlank()) {
            parseImagesJson(wallpaper.imagesJson).forEach { url ->
                if (url !in seen) { seen.add(url); rawImages.add(url) }
            }
        }
        if (!wallpaper.defaultImage.isNullOrBlank() && wallpaper.defaultImage !in seen) {
            seen.add(wallpaper.defaultImage); rawImages.add(wallpaper.defaultImage)
        }
        if (!wallpaper.imageUrl.isNullOrBlank() && wallpaper.imageUrl !in seen) {
            seen.add(wallpaper.imageUrl); rawImages.add(wallpaper.imageUrl)
        }

        uiState = uiState.copy(
            showGalleryViewer = true,
            galleryWallpaper = wallpaper,
            galleryImages = rawImages
        )
    }

    fun dismissGalleryViewer() {
        uiState = uiState.copy(
            showGalleryViewer = false,
            galleryWallpaper = null,
            galleryImages = emptyList()
        )
    }

    /**
     * Nothing is applied yet; the pending URL and id wait until a target is picked in
     * setTargetAndApply.
     */
    fun applyGalleryImage(imageUrl: String, wallpaperId: String) {
        uiState = uiState.copy(
            showTargetSelector = true,
            pendingTargetImageUrl = imageUrl,
            pendingTargetWallpaperId = wallpaperId
        )
    }

    fun setTargetAndApply(target: WallpaperTarget) {
        // Both pending values must be present, so a call after dismissTargetSelector has cleared
        // them does nothing.
        val imageUrl = uiState.pendingTargetImageUrl ?: return
        val wallpaperId = uiState.pendingTargetWallpaperId ?: return
        viewModelScope.launch {
            uiState = uiState.copy(
                isActioning = true,
                showTargetSelector = false,
                pendingTargetImageUrl = null,
                pendingTargetWallpaperId = null
            )
            // This returns before the wallpaper is set. "Wallpaper applied!" and isActioning =
            // false are therefore written right away, and the real result message from
            // applyWallpaperToDevice replaces them later.
            applyWallpaperToDevice(imageUrl, wallpaperId, target)
            uiState = uiState.copy(
                message = "Wallpaper applied!",
                isActioning = false,
                showGalleryViewer = false
            )
        }
    }

    /**
     * Clearing the pending pair makes a later setTargetAndApply a no-op until a new image is
     * chosen.
     */
    fun dismissTargetSelector() {
        uiState = uiState.copy(
            showTargetSelector = false,
            pendingTargetImageUrl = null,
            pendingTargetWallpaperId = null
        )
    }

    /**
     * The random pick goes through the target selector like a manual pick. An empty gallery or a
     * null gallery wallpaper does nothing.
     */
    fun applyRandomGalleryImage() {
        val images = uiState.galleryImages
        val wallpaper = uiState.galleryWallpaper ?: return
        if (images.isNotEmpty()) {
            val randomImage = images.random()
            applyGalleryImage(randomImage, wallpaper.id)
        }
    }

    /**
     * The dialog is refilled from the scheduler each time it opens, and the image pool is rebuilt,
     * so reordering or deselection from an earlier opening is not kept.
     */
    fun showScheduleDialog(wallpaperId: String) {
        val scheduleInfo = wallpaperScheduler.getScheduleSummary()
        val wallpaper = uiState.wallpapers.find { it.id == wallpaperId }
        val allImages = buildAvailableImages(wallpaperId)
        val switchMode = scheduleInfo.switchMode
        val intervalMins = scheduleInfo.intervalMinutes
        val target = scheduleInfo.target
        val isAutoApply = scheduleInfo.isAutoApplyEnabled
        val isMemorySwitch = scheduleInfo.isMemorySwitchEnabled
        val shuffled = schedulePrefs.isShuffleEnabled()
        // An interval that matches a preset selects that preset. Otherwise custom mode is shown
        // with the minutes as text, e.g. a stored 45 that is not a preset shows "45" with unit
        // MINUTES.
        val isPreset = WallpaperSchedulePreferences.INTERVAL_OPTIONS.any { it.first == scheduleInfo.intervalMinutes }
        uiState = uiState.copy(
            showScheduleDialog = true,
            scheduleSummary = scheduleInfo,
            scheduleWallpaperId = wallpaperId,
            availableImages = allImages,
            selectedSwitchMode = switchMode,
            selectedIntervalMins = intervalMins,
            selectedTarget = target,
            autoApplyEnabled = isAutoApply,
            memorySwitchEnabled = isMemorySwitch,
            useCustomInterval = !isPreset,
            customIntervalText = if (!isPreset) scheduleInfo.intervalMinutes.toString() else "",
            customIntervalUnit = IntervalUnit.MINUTES,
            showImageSelector = false,
            shuffleEnabled = shuffled
        )
    }

    fun dismissScheduleDialog() {
        uiState = uiState.copy(showScheduleDialog = false, showImageSelector = false)
    }

    fun onSwitchModeChanged(mode: WallpaperSwitchMode) {
        uiState = uiState.copy(selectedSwitchMode = mode)
    }

    /**
     * Picking a preset leaves custom mode, so the custom text no longer drives the interval.
     */
    fun onIntervalChanged(intervalMins: Long) {
        uiState = uiState.copy(selectedIntervalMins = intervalMins, useCustomInterval = false)
    }

    fun onUseCustomInterval(use: Boolean) {
        uiState = uiState.copy(useCustomInterval = use)
        if (!use) {
            // Leaving the custom field falls back to the default 60 minutes rather than keeping the
            // custom value.
            uiState = uiState.copy(selectedIntervalMins = WallpaperSchedulePreferences.DEFAULT_INTERVAL_MINUTES)
        }
    }

    /**
     * The text is always stored, but the interval only changes for a positive whole number, scaled
     * by the unit and clamped to 1..43200 minutes (30 days). For example, with a multiplier of 60,
     * "3" gives 180; invalid text keeps the last valid interval.
     */
    fun onCustomIntervalTextChanged(text: String) {
        uiState = uiState.copy(customIntervalText = text)
        val num = text.toLongOrNull()
        if (num != null && num > 0) {
            val mins = num * uiState.customIntervalUnit.multiplier
            uiState = uiState.copy(selectedIntervalMins = mins.coerceIn(1, 43200))
        }
    }

    /**
     * The existing text is re-read with the new unit, so changing the unit alone recalculates the
     * interval with the same clamp.
     */
    fun onCustomIntervalUnitChanged(unit: IntervalUnit) {
        uiState = uiState.copy(customIntervalUnit = unit)
        val num = uiState.customIntervalText.toLongOrNull()
        if (num != null && num > 0) {
            val mins = num * unit.multiplier
            uiState = uiState.copy(selectedIntervalMins = mins.coerceIn(1, 43200))
        }
    }

    fun toggleImageSelector() {
        uiState = uiState.copy(showImageSelector = !uiState.showImageSelector)
    }

    /**
     * Same refusal rule as the other toggles: the rotation pool can never reach zero selected
     * images through a toggle.
     */
    fun toggleImageSelection(url: String) {
        val updated = uiState.availableImages.map { img ->
            if (img.url == url) img.copy(isSelected = !img.isSelected) else img
        }
        val selectedCount = updated.count { it.isSelected }
        if (selectedCount == 0) {
            uiState = uiState.copy(error = "At least one image must be selected")
            return
        }
        uiState = uiState.copy(availableImages = updated)
    }

    fun selectAllImages() {
        uiState = uiState.copy(availableImages = uiState.availableImages.map { it.copy(isSelected = true) })
    }

    fun deselectAllImages() {
        // The first image stays selected so the rotation pool is never empty
        uiState = uiState.copy(
            availableImages = uiState.availableImages.mapIndexed { i, img ->
                img.copy(isSelected = i == 0)
            }
        )
    }

    /**
     * idx > 0 excludes both a missing URL (-1) and the first item, which cannot move up.
     */
    fun moveImageUp(url: String) {
        val images = uiState.availableImages.toMutableList()
        val idx = images.indexOfFirst { it.url == url }
        if (idx > 0) {
            val item = images.removeAt(idx)
            images.add(idx - 1, item)
            // Renumbering from 1 makes the on-screen order the rotation order, because
            // applySchedule sorts the selected images by order.
            uiState = uiState.copy(availableImages = images.mapIndexed { i, img -> img.copy(order = i + 1) })
        }
    }

    /**
     * The bounds check excludes a missing URL and the last item. The same 1-based renumbering as
     * moveImageUp keeps order equal to list position.
     */
    fun moveImageDown(url: String) {
        val images = uiState.availableImages.toMutableList()
        val idx = images.indexOfFirst { it.url == url }
        if (idx >= 0 && idx < images.size - 1) {
            val item = images.removeAt(idx)
            images.add(idx + 1, item)
            uiState = uiState.copy(availableImages = images.mapIndexed { i, img -> img.copy(order = i + 1) })
        }
    }

    /**
     * The chosen wallpaper's images come first, so they get the lowest orders, followed by every
     * other unarchived wallpaper. The shared seen set means a URL found in two wallpapers appears
     * once, credited to the first one. An archived or missing primary adds nothing of its own.
     */
    private fun buildAvailableImages(primaryWallpaperId: String): List<RotationImage> {
        val allImages = mutableListOf<RotationImage>()
        val seen = mutableSetOf<String>()
        val primary = uiState.wallpapers.find { it.id == primaryWallpaperId && !it.isArchived }
        if (primary != null) {
            addImages(primary, allImages, seen)
        }
        uiState.wallpapers
            .filter { !it.isArchived && it.id != primaryWallpaperId }
            .forEach { addImages(it, allImages, seen) }
        return allImages
    }

    /**
     * Within one wallpaper the order is JSON images, then defaultImage, then imageUrl, skipping
     * any URL already in seen from this or an earlier wallpaper. A missing label shows as
     * "Wallpaper".
     */
    private fun addImages(wp: CachedCoupleWallpaperEntity, list: MutableList<RotationImage>, seen: MutableSet<String>) {
        val label = wp.label ?: "Wallpaper"
        val wpId = wp.id

        if (!wp.imagesJson.isNullOrBlank()) {
            parseImagesJson(wp.imagesJson).forEach { url ->
                if (url !in seen) {
                    seen.add(url)
                    // The order is 1-based and follows insertion order. For example, the third
                    // image added gets order 3. moveImageUp/moveImageDown keep the same 1-based
                    // numbering.
                    list.add(RotationImage(url, wpId, label, order = list.size + 1))
                }
            }
        }
        if (!wp.defaultImage.isNullOrBlank() && wp.defaultImage !in seen) {
            seen.add(wp.defaultImage)
            list.add(RotationImage(wp.defaultImage, wpId, label, order = list.size + 1))
        }
        if (!wp.imageUrl.isNullOrBlank() && wp.imageUrl !in seen) {
            seen.add(wp.imageUrl)
            list.add(RotationImage(wp.imageUrl, wpId, label, order = list.size + 1))
        }
    }

    /**
     * Only state changes here; the scheduler gets the target when auto-apply is enabled or a
     * schedule is applied.
     */
    fun onTargetChanged(target: WallpaperTarget) {
        uiState = uiState.copy(selectedTarget = target)
    }

    /**
     * The scheduler is updated first, and loadScheduleState then overwrites the toggle and other
     * schedule fields with what the scheduler reports.
     */
    fun onAutoApplyToggled(enabled: Boolean) {
        uiState = uiState.copy(autoApplyEnabled = enabled)
        if (enabled) {
            wallpaperScheduler.enableCoupleSync(coupleId, uiState.selectedTarget)
        } else {
            wallpaperScheduler.disableCoupleSync()
        }
        loadScheduleState()
    }

    /**
     * Same pattern as auto-apply: the scheduler is changed, then the state is reloaded from its
     * summary.
     */
    fun onMemorySwitchToggled(enabled: Boolean) {
        uiState = uiState.copy(memorySwitchEnabled = enabled)
        if (enabled) {
            wallpaperScheduler.enableMemoryBasedMode(coupleId)
        } else {
            wallpaperScheduler.disableMemoryBasedMode()
        }
        loadScheduleState()
    }

    /**
     * Needs a dialog wallpaper id that still matches a row; otherwise nothing happens and the
     * dialog stays open.
     */
    fun applySchedule() {
        val wallpaperId = uiState.scheduleWallpaperId ?: return
        val wallpaper = uiState.wallpapers.find { it.id == wallpaperId } ?: return

        viewModelScope.launch {
            uiState = uiState.copy(isActioning = true)

            // Selected images are sorted with RotationImageOrderComparator. Only when the dialog
            // list is empty is a fresh pool built with buildImagePool, which can also pull memory
            // images from the network.
            val imagesToUse = if (uiState.availableImages.isNotEmpty()) {
                uiState.availableImages
                    .filter { it.isSelected }
                    .sortedWith(RotationImageOrderComparator())
                    .map { it.url }
            } else {
                buildImagePool(wallpaper)
            }

            if (imagesToUse.isEmpty()) {
                uiState = uiState.copy(isActioning = false, error = "No images selected for rotation")
                return@launch
            }

            // Images are pre-cached before any mode starts, so the first switch does not have to
            // download them.
            wallpaperScheduler.preCacheImagesNow(imagesToUse)

            when (uiState.selectedSwitchMode) {
                WallpaperSwitchMode.TIME_BASED -> {
                    // The first image is applied right away, and the scheduler's rotation then
                    // continues from the same list at the chosen interval, in random order when
                    // shuffle is on.
                    applyWallpaperToDevice(imagesToUse.first(), wallpaperId, uiState.selectedTarget)
                    wallpaperScheduler.startTimeBasedRotation(
                        coupleId = coupleId,
                        wallpaperId = wallpaperId,
                        label = wallpaper.label,
                        imageUrls = imagesToUse,
                        intervalMins = uiState.selectedIntervalMins,
                        target = uiState.selectedTarget,
                        orderType = if (uiState.shuffleEnabled) RotationOrderType.RANDOM else RotationOrderType.SEQUENTIAL
                    )
                    val backendConfig = mapOf(
                        "intervalMinutes" to uiState.selectedIntervalMins,
                        "target" to uiState.selectedTarget.name,
                        "poolSize" to imagesToUse.size,
                        "shuffle" to uiState.shuffleEnabled
                    )
                    repository.setActiveWallpaper(coupleId, wallpaperId, "TIME_BASED", backendConfig)
                    // A shorter interval is still passed to the scheduler; only the message notes
                    // the 15-minute floor. For example, 5 gives "... every 5min (minimum 15min
                    // enforced by system)" when 5 has no preset label.
                    val minNote = if (uiState.selectedIntervalMins < 15) " (minimum 15min enforced by system)" else ""
                    uiState = uiState.copy(
                        isActioning = false,
                        activeWallpaperId = wallpaperId,
                        showScheduleDialog = false,
                        message = "Rotation started — ${imagesToUse.size} images every ${formatIntervalLabel(uiState.selectedIntervalMins)}$minNote"
                    )
                    loadScheduleState()
                }
                WallpaperSwitchMode.MEMORY_BASED -> {
                    // Memory mode is switched on before the server is told and the first image is
                    // applied.
                    wallpaperScheduler.enableMemoryBasedMode(coupleId)
                    repository.setActiveWallpaper(coupleId, wallpaperId, "MEMORY_BASED")
                    applyWallpaperToDevice(imagesToUse.first(), wallpaperId, uiState.selectedTarget)
                    uiState = uiState.copy(
                        isActioning = false,
                        activeWallpaperId = wallpaperId,
                        showScheduleDialog = false,
                        message = "Memory-based mode enabled"
                    )
                    loadScheduleState()
                }
                WallpaperSwitchMode.MANUAL -> {
                    // Any time rotation is stopped and its preferences cleared before the single
                    // image is set, so a running schedule cannot replace it.
                    wallpaperScheduler.stopTimeBasedRotation(clearPrefs = true)
                    repository.setActiveWallpaper(coupleId, wallpaperId, "MANUAL")
                    applyWallpaperToDevice(imagesToUse.first(), wallpaperId, uiState.selectedTarget)
                    uiState = uiState.copy(
                        isActioning = false,
                        activeWallpaperId = wallpaperId,
                        showScheduleDialog = false,
                        message = "Manual mode — wallpaper set"
                    )
                    loadScheduleState()
                }
            }
        }
    }

    /**
     * Every job is cancelled, and the flags set here are then overwritten by loadScheduleState
     * with what the scheduler reports after the cancel.
     */
    fun stopAllSchedules() {
        wallpaperScheduler.cancelAll()
        uiState = uiState.copy(
            autoApplyEnabled = false,
            memorySwitchEnabled = false,
            selectedSwitchMode = WallpaperSwitchMode.MANUAL,
            message = "All schedules stopped"
        )
        loadScheduleState()
    }

    /**
     * The wallpaper's own images come first. Other unarchived wallpapers are added only when it
     * has one image or none, while memory images are added whenever the memory fetch succeeds.
     */
    private suspend fun buildImagePool(wallpaper: CachedCoupleWallpaperEntity): List<String> {
        val pool = mutableListOf<String>()
        if (!wallpaper.imagesJson.isNullOrBlank()) {
            pool.addAll(parseImagesJson(wallpaper.imagesJson))
        }
        wallpaper.defaultImage?.takeIf { it.isNotBlank() && it !in pool }?.let { pool.add(it) }
        wallpaper.imageUrl?.takeIf { it.isNotBlank() && it !in pool }?.let { pool.add(it) }
        if (pool.size <= 1) {
            uiState.wallpapers.filter { !it.isArchived && it.id != wallpaper.id }.forEach { wp ->
                if (!wp.imagesJson.isNullOrBlank()) {
                    pool.addAll(parseImagesJson(wp.imagesJson).filter { it !in pool })
                }
                wp.defaultImage?.takeIf { it.isNotBlank() && it !in pool }?.let { pool.add(it) }
                wp.imageUrl?.takeIf { it.isNotBlank() && it !in pool }?.let { pool.add(it) }
            }
        }

        // Also fetch couple memories (images) to merge into the rotation pool
        try {
            // A failed or throwing memory fetch only logs, so rotation still starts with the
            // wallpaper images already gathered.
            val memoriesResult = repository.fetchMemories(coupleId)
            if (memoriesResult is ApiResult.Success) {
                for (memory in memoriesResult.data) {
                    val memImages = memory.images.filter { url -> url.isNotBlank() && url.startsWith("http") }
                    pool.addAll(memImages.filter { it !in pool })
                }
                Timber.d("Couple mode rotation: merged ${pool.size} total images (wallpapers + memories)")
            }
        } catch (e: Exception) {
            Timber.w(e, "Failed to fetch memories for rotation pool, continuing with wallpaper images only")
        }

        // Memory URLs are already filtered against the pool, and distinct() removes any repeats
        // that remain.
        return pool.distinct()
    }

    private fun parseImagesJson(json: String): List<String> {
        return try {
            val arr = JSONArray(json)
            (0 until arr.length()).map { arr.getString(it) }.filter { it.isNotBlank() && it.startsWith("http") }
        } catch (e: JSONException) {
            Timber.w("parseImagesJson fallback for: ${json.take(100)}")
            json.removeSurrounding("[", "]").split(",").map { it.trim().removeSurrounding("\"") }.filter { it.isNotBlank() && it.startsWith("http") }
        }
    }

    /**
     * Only state changes; applySchedule reads it for the order type and the backend config.
     */
    fun onShuffleToggled(enabled: Boolean) {
        uiState = uiState.copy(shuffleEnabled = enabled)
    }
}

/**
 * A preset's own label is used when the minutes match one. Otherwise 90 gives "1h 30min", 120
 * gives "2h", 2880 gives "2d", and 1500 gives "1d 1h", where leftover minutes past whole hours are
 * dropped.
 */
fun formatIntervalLabel(mins: Long): String {
    WallpaperSchedulePreferences.INTERVAL_OPTIONS.find { it.first == mins }?.let { return it.second }
    return when {
        mins < 60 -> "${mins}min"
        mins < 1440 -> {
            val h = mins / 60
            val m = mins % 60
            if (m == 0L) "${h}h" else "${h}h ${m}min"
        }
        else -> {
            val d = mins / 1440
            val h = (mins % 1440) / 60
            if (h == 0L) "${d}d" else "${d}d ${h}h"
        }
    }
}
