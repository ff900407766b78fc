/*
 * Drives the wallpaper detail screen: it loads an item by slug as an asset and falls back to
 * loading it as a product, then keeps likes, favourites, the gallery selection, comments and
 * wallpaper actions in one Compose-observed state. Every update replaces `uiState` with a copy,
 * and coroutines on `viewModelScope` write back to it when their repository or wallpaper-manager
 * calls finish. One-off outcomes such as login or premium prompts, navigation and success or error
 * notices go out on `events` rather than through the state. Most actions branch on
 * `uiState.source`, so they rely on a load having finished first.
 */
package com.solritix.app.ui.wallpaper

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solritix.app.data.local.SessionManager
import com.solritix.app.data.local.SubscriptionManager
import com.solritix.app.data.model.DisplayItem
import com.solritix.app.data.model.RotationOrderType
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.repository.ContentRepository
import com.solritix.app.wallpaper.HertzWallpaperManager
import com.solritix.app.wallpaper.WallpaperResult
import com.solritix.app.wallpaper.WallpaperSchedulePreferences
import com.solritix.app.wallpaper.WallpaperScheduler
import com.solritix.app.wallpaper.WallpaperTarget
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

@HiltViewModel
class WallpaperDetailViewModel @Inject constructor(
    private val contentRepository: ContentRepository,
    private val wallpaperManager: HertzWallpaperManager,
    private val sessionManager: SessionManager,
    private val subscriptionManager: SubscriptionManager,
    private val wallpaperScheduler: WallpaperScheduler,
) : ViewModel() {

    /**
     * Slug of the last requested load; with the check in `loadAsset` it stops a repeat call for
     * the same slug from refetching once content is present.
     */
    private var currentSlug: String? = null

    /**
     * Compose snapshot state: the screen recomposes on each assignment, and only this class can
     * assign it.
     */
    var uiState by mutableStateOf(WallpaperDetailUiState())
        private set

    /**
     * Created with no replay and no extra buffer, so an event emitted while nothing is collecting
     * is dropped rather than kept for a later collector.
     */
    private val _events = MutableSharedFlow<WallpaperDetailEvent>()
    val events: SharedFlow<WallpaperDetailEvent> = _events

    /**
     * Load asset/wallpaper detail by slug.
     * First tries asset, then falls back to product on 404 or exception.
     */
    fun loadAsset(slug: String) {
        // A repeat call for the same slug is ignored only when the state already has content; a
        // different slug, or the same slug after a failed load, fetches again.
        if (currentSlug == slug && uiState.hasContent) return
        currentSlug = slug

        // `isGuest` and `isPremiumUser` are read once here, and the later guest and premium checks use
        // this copy. A sign-in or purchase made after loading is not seen until the next load of
        // another slug.
        uiState = uiState.copy(
            isLoading = true,
            error = null,
            isGuest = !sessionManager.hasValidSession(),
            isPremiumUser = subscriptionManager.isPremium.value
        )

        // Path: asset detail first; a 404 or a thrown exception retries the slug as a product,
        // while any other error code ends the load with the server's message.
        viewModelScope.launch {
            when (val result = contentRepository.getAssetDetail(slug)) {
                is ApiResult.Success -> {
                    trackView(slug)
                    uiState = uiState.copy(
                        isLoading = false,
                        asset = result.data,
                        source = DisplayItem.ItemSource.ASSET
                    )
                }
                is ApiResult.Error -> {
                    if (result.code == 404) {
                        loadAsProduct(slug)
                    } else {
                        uiState = uiState.copy(isLoading = false, error = result.message)
                    }
                }
                is ApiResult.Exception -> {
                    loadAsProduct(slug)
                }
            }
        }
    }

    /**
     * On success the product is stored and `source` becomes PRODUCT, and the like and favourite
     * status are fetched only for signed-in users. `loadComments` starts its own coroutine, so
     * this method returns without waiting for the comments.
     */
    private suspend fun loadAsProduct(slug: String) {
        when (val result = contentRepository.getProductDetail(slug)) {
            is ApiResult.Success -> {
                uiState = uiState.copy(
                    isLoading = false,
                    product = result.data,
                    source = DisplayItem.ItemSource.PRODUCT
                )
                if (!uiState.isGuest) loadProductEngagement(slug)
                loadComments()
            }
            is ApiResult.Error -> {
                // A product error with no message falls back to a fixed "not found" text.
                uiState = uiState.copy(isLoading = false, error = result.message ?: "Wallpaper not found")
            }
            is ApiResult.Exception -> {
                uiState = uiState.copy(isLoading = false, error = "Failed to load wallpaper")
            }
        }
    }

    /**
     * The two status requests run one after the other. A failed request or a null payload leaves
     * the earlier like or favourite values in place, and it does not stop the second request.
     */
    private suspend fun loadProductEngagement(slug: String) {
        // Like status
        contentRepository.getProductLikeStatus(slug).let { result ->
            if (result is ApiResult.Success) {
                result.data.data?.let { likeData ->
                    uiState = uiState.copy(
                        productLiked = likeData.hasLiked,
                        productLikeCount = likeData.count
                    )
                }
            }
        }
        // Favourite status
        contentRepository.getProductFavouriteStatus(slug).let { result ->
            if (result is ApiResult.Success) {
                result.data.data?.let { favData ->
                    uiState = uiState.copy(
                        productFavourited = favData.isFavourite,
                        productFavouriteCount = favData.count
                    )
                }
            }
        }
    }

    // NSFW confirmation
    fun confirmNsfw() {
        uiState = uiState.copy(nsfwConfirmed = true)
    }

    fun revealSpoiler() {
        uiState = uiState.copy(spoilerRevealed = true)
    }

    /**
     * Out-of-range indices are ignored, so `previewImageIndex` always points into the gallery.
     */
    fun selectGalleryImage(index: Int) {
        if (index in 0 until uiState.galleryImages.size) {
            uiState = uiState.copy(previewImageIndex = index)
        }
    }

    /**
     * Toggles one index and keeps the list sorted in ascending order. For example, with [3, 0]
     * selected, toggling 1 gives [0, 1, 3] and toggling 3 gives [0]. The sorting matters because
     * `setSingleSelectedImage` uses the first entry.
     */
    fun toggleImageSelection(index: Int) {
        if (index !in 0 until uiState.galleryImages.size) return
        val current = uiState.selectedImageIndices.toMutableList()
        if (current.contains(index)) current.remove(index) else current.add(index)
        uiState = uiState.copy(selectedImageIndices = current.sorted())
    }

    fun clearImageSelection() {
        uiState = uiState.copy(selectedImageIndices = emptyList())
    }

    /**
     * Selects every gallery position; with four images the selection becomes [0, 1, 2, 3].
     */
    fun selectAllImages() {
        uiState = uiState.copy(selectedImageIndices = uiState.galleryImages.indices.toList())
    }

    /**
     * Two or more selected images open the multi-image sheet. With zero or one, the screen is
     * asked to pick a target, which then leads to `setWallpaper` or `setSingleSelectedImage`.
     */
    fun onSetWallpaperClicked() {
        if (uiState.selectedImageIndices.size > 1) {
            showMultiImageConfigSheet()
        } else {
            viewModelScope.launch { _events.emit(WallpaperDetailEvent.ShowTargetSelection) }
        }
    }

    fun showMultiImageConfigSheet() {
        uiState = uiState.copy(showMultiImageConfig = true)
    }

    fun hideMultiImageConfigSheet() {
        uiState = uiState.copy(showMultiImageConfig = false)
    }

    /**
     * Rotation needs at least two URLs; with fewer, the sheet stays open and an error event
     * explains why.
     */
    fun onRotateImagesClicked() {
        val urls = uiState.selectedImageUrls
        if (urls.size < 2) {
            viewModelScope.launch { _events.emit(WallpaperDetailEvent.WallpaperSetError("Select at least 2 images for rotation")) }
            return
        }
        hideMultiImageConfigSheet()
        viewModelScope.launch { _events.emit(WallpaperDetailEvent.NavigateToImageReorder(urls)) }
    }

    /**
     * The last step after NavigateToImageReorder: rotates the ordered images, keyed by this item.
     * An asset belongs to no couple, so the couple id is empty and the couple syncs skip it.
     */
    fun startRotation(imageUrls: List<String>, orderType: RotationOrderType, target: WallpaperTarget) {
        // Same premium gate as the other wallpaper actions; a missing item id then ends the call
        // silently, with no event.
        if (!uiState.canDownload) {
            viewModelScope.launch { _events.emit(WallpaperDetailEvent.PremiumRequired) }
            return
        }
        val itemId = uiState.itemId ?: return
        // The schedule starts at the default interval from the schedule preferences, and the image
        // order is the one passed in by the reorder step.
        wallpaperScheduler.startTimeBasedRotation(
            coupleId = "",
            wallpaperId = itemId,
            label = uiState.title,
            imageUrls = imageUrls,
            intervalMins = WallpaperSchedulePreferences.DEFAULT_INTERVAL_MINUTES,
            target = target,
            orderType = orderType
        )
    }

    // Like / Favourite toggle
    fun toggleLike() {
        // Guests get a login prompt and no request is sent. For signed-in users, `isLikeLoading`
        // is set and then cleared on every path below, including the early returns.
        if (uiState.isGuest) {
            viewModelScope.launch { _events.emit(WallpaperDetailEvent.LoginRequired) }
            return
        }
        viewModelScope.launch {
            uiState = uiState.copy(isLikeLoading = true)
            when (uiState.source) {
                DisplayItem.ItemSource.ASSET -> {
                    // `run` clears the loading flag and yields Unit, which lets the early
                    // `return@launch` still reset state when no asset is loaded.
                    val asset = uiState.asset ?: return@launch run { uiState = uiState.copy(isLikeLoading = false) }
                    val wasLiked = asset.isLiked ?: false
                    // A null `isLiked` counts as not liked, so the first call sends a like.
                    val result = if (wasLiked) contentRepository.unlikeAsset(asset.id)
                                 else contentRepository.likeAsset(asset.id)
                    if (result is ApiResult.Success) {
                        val newLiked = !wasLiked
                        // The asset's state is changed locally only after the server succeeds:
                        // with `likeCount` 10 and `wasLiked` true, a successful unlike stores 9
                        // and `isLiked` false. A failure leaves both unchanged.
                        val newCount = if (wasLiked) asset.likeCount - 1
                                       else asset.likeCount + 1
                        uiState = uiState.copy(
                            isLikeLoading = false,
                            asset = asset.copy(isLiked = newLiked, likeCount = newCount)
                        )
                    } else {
                        uiState = uiState.copy(isLikeLoading = false)
                    }
                }
                DisplayItem.ItemSource.PRODUCT -> {
                    // Products use a single toggle endpoint, and the liked flag and count are
                    // taken from the server's reply instead of being worked out locally.
                    val slug = uiState.product?.product?.slug ?: return@launch run { uiState = uiState.copy(isLikeLoading = false) }
                    when (val result = contentRepository.toggleProductLike(slug)) {
                        is ApiResult.Success -> {
                            result.data.data?.let { likeData ->
                                uiState = uiState.copy(
                                    isLikeLoading = false,
                                    productLiked = likeData.hasLiked,
                                    productLikeCount = likeData.count
                                )
                            } ?: run { uiState = uiState.copy(isLikeLoading = false) }
                        }
                        else -> uiState = uiState.copy(isLikeLoading = false)
                    }
                }
            }
        }
    }

    /**
     * Mirrors `toggleLike` for favourites: guests are prompted to log in, asset counts are moved
     * by one after a successful call, and the product's state comes from the toggle reply.
     */
    fun toggleFavourite() {
        if (uiState.isGuest) {
            viewModelScope.launch { _events.emit(WallpaperDetailEvent.LoginRequired) }
            return
        }
        viewModelScope.launch {
            uiState = uiState.copy(isFavouriteLoading = true)
            when (uiState.source) {
                DisplayItem.ItemSource.ASSET -> {
                    val asset = uiState.asset ?: return@launch run { uiState = uiState.copy(isFavouriteLoading = false) }
                    // A null `isFavourited` counts as not favourited, so the first call adds the
                    // favourite.
                    val wasFav = asset.isFavourited ?: false
                    val result = if (wasFav) contentRepository.unfavouriteAsset(asset.id)
                                 else contentRepository.favouriteAsset(asset.id)
                    if (result is ApiResult.Success) {
                        val newFav = !wasFav
                        // Example: with `favouriteCount` 4 and not favourited, a successful
                        // favourite stores 5 and `isFavourited` true.
                        val newCount = if (wasFav) asset.favouriteCount - 1
                                       else asset.favouriteCount + 1
                        uiState = uiState.copy(
                            isFavouriteLoading = false,
                            asset = asset.copy(isFavourited = newFav, favouriteCount = newCount)
                        )
                    } else {
                        uiState = uiState.copy(isFavouriteLoading = false)
                    }
                }
                DisplayItem.ItemSource.PRODUCT -> {
                    val slug = uiState.product?.product?.slug ?: return@launch run { uiState = uiState.copy(isFavouriteLoading = false) }
                    when (val result = contentRepository.toggleProductFavourite(slug)) {
                        is ApiResult.Success -> {
                            result.data.data?.let { favData ->
                                uiState = uiState.copy(
                                    isFavouriteLoading = false,
                                    productFavourited = favData.isFavourite,
                                    productFavouriteCount = favData.count
                                )
                            } ?: run { uiState = uiState.copy(isFavouriteLoading = false) }
                        }
                        else -> uiState = uiState.copy(isFavouriteLoading = false)
                    }
                }
            }
        }
    }

    // Download
    fun download() {
        // The guest check runs before the premium check, so a guest sees the login prompt rather
        // than the premium prompt.
        if (uiState.isGuest) {
            viewModelScope.launch { _events.emit(WallpaperDetailEvent.LoginRequired) }
            return
        }
        if (!uiState.canDownload) {
            viewModelScope.launch { _events.emit(WallpaperDetailEvent.PremiumRequired) }
            return
        }
        // The repository result is not checked, and no event or state change follows. The branch
        // uses asset id or product slug depending on where the item was loaded from.
        viewModelScope.launch {
            when (uiState.source) {
                DisplayItem.ItemSource.ASSET -> {
                    val assetId = uiState.asset?.id ?: return@launch
                    contentRepository.downloadAsset(assetId) // track download
                }
                DisplayItem.ItemSource.PRODUCT -> {
                    val slug = uiState.product?.product?.slug ?: return@launch
                    contentRepository.downloadProduct(slug)
                }
            }
        }
    }

    /**
     * Records a successful wallpaper set through the same download calls as `download`. It has no
     * guest or premium check of its own, so callers make those checks; both set methods call it
     * only for signed-in users.
     */
    fun trackSetWallpaper() {
        viewModelScope.launch {
            when (uiState.source) {
                DisplayItem.ItemSource.ASSET -> {
                    val assetId = uiState.asset?.id ?: return@launch
                    contentRepository.downloadAsset(assetId)
                }
                DisplayItem.ItemSource.PRODUCT -> {
                    val slug = uiState.product?.product?.slug ?: return@launch
                    contentRepository.downloadProduct(slug)
                }
            }
        }
    }

    // Wallpaper set
    fun setWallpaper(target: WallpaperTarget) {
        if (!uiState.canDownload) {
            viewModelScope.launch { _events.emit(WallpaperDetailEvent.PremiumRequired) }
            return
        }
        // Without a display URL or item id the call ends silently, after the premium check has
        // already passed.
        val imageUrl = uiState.activeDisplayImageUrl ?: return
        val itemId = uiState.itemId ?: return

        // `isSettingWallpaper` is set for the whole platform call and cleared before either event
        // is emitted. The item id goes to the wallpaper manager along with the URL and target.
        viewModelScope.launch {
            uiState = uiState.copy(isSettingWallpaper = true)
            val result = wallpaperManager.setWallpaperFromUrl(imageUrl, target, itemId)
            when (result) {
                is WallpaperResult.Success -> {
                    uiState = uiState.copy(isSettingWallpaper = false)
                    _events.emit(WallpaperDetailEvent.WallpaperSetSuccess)
                    if (!uiState.isGuest) trackSetWallpaper()
                }
                is WallpaperResult.Error -> {
                    uiState = uiState.copy(isSettingWallpaper = false)
                    _events.emit(WallpaperDetailEvent.WallpaperSetError(result.message))
                }
            }
        }
    }

    /**
     * Sets the lowest selected gallery index as wallpaper, because the selection is kept sorted;
     * with [2, 5] selected, image 2 is used. An empty selection or an index no longer in the
     * gallery ends the call silently.
     */
    fun setSingleSelectedImage(target: WallpaperTarget) {
        if (!uiState.canDownload) {
            viewModelScope.launch { _events.emit(WallpaperDetailEvent.PremiumRequired) }
            return
        }
        if (uiState.selectedImageIndices.isEmpty()) return
        val idx = uiState.selectedImageIndices.first()
        val imageUrl = uiState.galleryImages.getOrNull(idx)?.imageUrl ?: return
        val itemId = uiState.itemId ?: return

        viewModelScope.launch {
            uiState = uiState.copy(isSettingWallpaper = true)
            when (val result = wallpaperManager.setWallpaperFromUrl(imageUrl, target, itemId)) {
                is WallpaperResult.Success -> {
                    uiState = uiState.copy(isSettingWallpaper = false)
                    _events.emit(WallpaperDetailEvent.WallpaperSetSuccess)
                    if (!uiState.isGuest) trackSetWallpaper()
                }
                is WallpaperResult.Error -> {
                    uiState = uiState.copy(isSettingWallpaper = false)
                    _events.emit(WallpaperDetailEvent.WallpaperSetError(result.message))
                }
            }
        }
    }

    /**
     * Passes the answer straight from the wallpaper manager, so the screen can check before
     * offering the set action.
     */
    fun canSetWallpaper(): Boolean = wallpaperManager.canSetWallpaper()

    // Save wallpaper permanently (premium feature)
    fun saveWallpaper() {
        // Premium-gated like the set actions. A null file from the manager emits nothing, so a
        // failed save gives no notice on this path.
        if (!uiState.canDownload) {
            viewModelScope.launch { _events.emit(WallpaperDetailEvent.PremiumRequired) }
            return
        }
        val imageUrl = uiState.activeDisplayImageUrl ?: return
        val itemId = uiState.itemId ?: return

        viewModelScope.launch {
            val file = wallpaperManager.saveWallpaperPermanently(imageUrl, itemId)
            if (file != null) {
                _events.emit(WallpaperDetailEvent.DownloadSuccess)
            }
        }
    }

    private fun trackView(assetId: String) {
        viewModelScope.launch { }
    }

    // ── Comments ─────────────────────────────────────────────────────────────

    fun toggleComments() {
        // The comments are fetched only when the panel is opened, the list is empty and no fetch
        // is already running; closing it or reopening it with loaded comments makes no request.
        val newVal = !uiState.showComments
        uiState = uiState.copy(showComments = newVal)
        if (newVal && uiState.comments.isEmpty() && !uiState.isCommentsLoading) {
            loadComments()
        }
    }

    fun loadComments() {
        // Comments exist only for products; an asset-backed item returns here without changing
        // state.
        val slug = uiState.product?.product?.slug ?: return
        viewModelScope.launch {
            uiState = uiState.copy(isCommentsLoading = true)
            // On failure the loading flag is cleared and any comments already loaded stay as they
            // were.
            when (val result = contentRepository.getProductComments(slug)) {
                is ApiResult.Success -> {
                    uiState = uiState.copy(
                        isCommentsLoading = false,
                        comments = result.data.comments
                    )
                }
                else -> uiState = uiState.copy(isCommentsLoading = false)
            }
        }
    }

    fun onCommentTextChanged(text: String) {
        uiState = uiState.copy(commentText = text)
    }

    fun postComment() {
        if (uiState.isGuest) {
            viewModelScope.launch { _events.emit(WallpaperDetailEvent.LoginRequired) }
            return
        }
        val slug = uiState.product?.product?.slug ?: return
        // The text is trimmed before it is checked and sent: "  hi  " is posted as "hi", and an
        // all-blank draft or one over 1000 characters after trimming is not sent. A missing user
        // id also ends the call silently.
        val text = uiState.commentText.trim()
        if (text.isEmpty() || text.length > 1000) return
        val userId = sessionManager.getUserId() ?: return

        viewModelScope.launch {
            uiState = uiState.copy(isPostingComment = true)
            // On success the new comment goes first in the list and the draft is cleared. On
            // failure only the posting flag is reset, so the typed text remains.
            when (val result = contentRepository.postProductComment(slug, userId, text)) {
                is ApiResult.Success -> {
                    uiState = uiState.copy(
                        isPostingComment = false,
                        commentText = "",
                        comments = listOf(result.data.comment) + uiState.comments
                    )
                }
                else -> uiState = uiState.copy(isPostingComment = false)
            }
        }
    }
}
