/*
 * Drives a home screen by starting several independent coroutine loads and merging each result
 * into one Compose-observed HomeUiState as it arrives. loadHomeContent starts the featured
 * carousel, the creator spotlight, four content categories, a shop row and the first feed page
 * concurrently, so each part fills in or fails on its own. Every write copies the current uiState
 * and reassigns it, and section rows are changed by id through updateSection. Feed paging is
 * tracked by feedPage, feedHasMore and isFeedLoading, which loadMoreFeed and retryFeed read before
 * asking loadFeedPage for a page.
 */
package com.solritix.app.ui.home

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solritix.app.data.local.SubscriptionManager
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.repository.ContentRepository
import com.solritix.app.data.repository.toDisplayItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val contentRepository: ContentRepository,
    val subscriptionManager: SubscriptionManager
) : ViewModel() {

    companion object {
        /**
         * Limit passed to every carousel, trending, category and shop request.
         */
        private const val SECTION_LIMIT = 10
        /**
         * Limit sent with each combined-feed page request; paging advances by page number, not by
         * an offset.
         */
        private const val FEED_PAGE_SIZE = 20
    }

    /**
     * Compose state, so the UI recomposes on each reassignment; private set keeps every change
     * inside this class, and each change replaces the whole HomeUiState through copy.
     */
    var uiState by mutableStateOf(HomeUiState())
        private set

    init {
        // Starts loading when the ViewModel is created, so the screen needs no first call of its
        // own.
        loadHomeContent()
    }

    fun loadHomeContent() {
        viewModelScope.launch {
            // Clears any old error before the child jobs start; the launches below are children of
            // this coroutine, so cancelling it cancels them too.
            uiState = uiState.copy(isInitialLoading = true, error = null)
            Timber.d("HomeViewModel: Starting full load...")

            // Featured carousel — independent of creator spotlight
            launch {
                try {
                    val featured = contentRepository.getFeaturedItems(SECTION_LIMIT)
                    Timber.d("HomeViewModel: Featured loaded - ${featured.size} items")
                    uiState = uiState.copy(featured = featured)
                } catch (e: Exception) {
                    Timber.e(e, "HomeViewModel: Featured load failed")
                }
            }

            // Trending creators for Creator Spotlight (with fallback)
            launch {
                when (val result = contentRepository.getTrending(limit = SECTION_LIMIT)) {
                    is ApiResult.Success -> {
                        // A null creators list becomes empty, so a success with no creators still
                        // sets the spotlight to an empty list.
                        val creators = result.data.creators ?: emptyList()
                        Timber.d("HomeViewModel: Trending creators - ${creators.size}")
                        uiState = uiState.copy(featuredCreators = creators)
                    }
                    else -> {
                        Timber.w("HomeViewModel: Trending fetch failed")
                    }
                }
            }

            // Creators from the featured endpoint replace the list when non-empty
            launch {
                // This job and the trending job both write featuredCreators, so the list shown is
                // set by whichever finishes last, with this result applied only when it is
                // non-empty.
                when (val result = contentRepository.getFeatured()) {
                    is ApiResult.Success -> {
                        val fallbackCreators = result.data.creators ?: emptyList()
                        if (fallbackCreators.isNotEmpty()) {
                            uiState = uiState.copy(featuredCreators = fallbackCreators)
                        }
                    }
                    else -> {}
                }
            }

            // Content categories — fetched individually
            val sectionInfos = listOf(
                "WALLPAPER" to "Wallpapers",
                "WALL_DECOR" to "Wall Decors",
                "STICKER" to "Stickers",
                "THEME" to "Themes"
            )

            // Initialize all sections as loading
            val initSections = sectionInfos.map { (id, title) ->
                HomeSection(id = id, title = title, isLoading = true)
            } + HomeSection(id = "SHOP", title = "From the Shop", isLoading = true)
            // Publishes the placeholders before any fetch starts, so each job below finds its row
            // by id in updateSection; SHOP is appended last, giving five rows in this order.
            uiState = uiState.copy(sections = initSections)

            // Fetch each category individually and independently
            sectionInfos.forEach { (id, title) ->
                launch {
                    try {
                        val items = contentRepository.getLatestByCategory(id, SECTION_LIMIT)
                        Timber.d("HomeViewModel: $title loaded - ${items.size} items")
                        updateSection(id) { it.copy(isLoading = false, items = items) }
                    } catch (e: CancellationException) {
                        // Rethrown so a cancel from refresh ends the job instead of marking the
                        // section failed.
                        throw e
                    } catch (e: Exception) {
                        Timber.e(e, "HomeViewModel: $title load failed")
                        updateSection(id) { it.copy(isLoading = false, error = "Failed to load $title") }
                    }
                }
            }

            // Shop products — separate endpoint
            launch {
                when (val result = contentRepository.getProducts(sort = "popular", limit = SECTION_LIMIT)) {
                    is ApiResult.Success -> {
                        // Products are mapped into the same items field the category rows fill, so
                        // the SHOP row is shaped like the others.
                        val shopItems = result.data.items.map { product -> product.toDisplayItem() }
                        Timber.d("HomeViewModel: Shop loaded - ${shopItems.size} items")
                        updateSection("SHOP") { it.copy(isLoading = false, items = shopItems) }
                    }
                    is ApiResult.Error -> {
                        updateSection("SHOP") { it.copy(isLoading = false, error = "Failed to load shop") }
                    }
                    is ApiResult.Exception -> {
                        updateSection("SHOP") { it.copy(isLoading = false, error = "Failed to load shop") }
                    }
                }
            }

            // Combined feed — load first page
            launch { loadFeedPage(page = 1, append = false) }

            uiState = uiState.copy(isInitialLoading = false)
        }
    }

    fun loadMoreFeed() {
        // Skips when a page is already loading or the last page reported no more, so scroll
        // triggers arriving during a load do not start another request.
        if (uiState.isFeedLoading || !uiState.feedHasMore) return
        loadFeedPage(page = uiState.feedPage + 1, append = true)
    }

    fun retryFeed() {
        // feedPage only advances on success. When items are already shown this requests the page
        // after the last loaded one and appends; otherwise it re-requests feedPage and replaces.
        val append = uiState.feedItems.isNotEmpty()
        loadFeedPage(page = if (append) uiState.feedPage + 1 else uiState.feedPage, append = append)
    }

    fun retrySection(sectionId: String) {
        viewModelScope.launch {
            // Puts the row back into loading and drops the old error before fetching, so the
            // failure message is replaced while the retry runs.
            updateSection(sectionId) { it.copy(isLoading = true, error = null) }

            // SHOP is the only id routed to the products endpoint; any other id is passed to
            // getLatestByCategory as a category.
            if (sectionId == "SHOP") {
                when (val result = contentRepository.getProducts(sort = "popular", limit = SECTION_LIMIT)) {
                    is ApiResult.Success -> {
                        val items = result.data.items.map { it.toDisplayItem() }
                        updateSection(sectionId) { it.copy(isLoading = false, items = items) }
                    }
                    else -> {
                        updateSection(sectionId) { it.copy(isLoading = false, error = "Failed to load") }
                    }
                }
            } else {
                try {
                    val items = contentRepository.getLatestByCategory(sectionId, SECTION_LIMIT)
                    updateSection(sectionId) { it.copy(isLoading = false, items = items) }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    updateSection(sectionId) { it.copy(isLoading = false, error = "Failed to load") }
                }
            }
        }
    }

    fun refresh() {
        // Cancels every coroutine in the ViewModel scope, including in-flight feed pages and
        // retries, before resetting state, so those jobs stop before the fresh HomeUiState is
        // built.
        viewModelScope.coroutineContext.cancelChildren()
        uiState = HomeUiState()
        loadHomeContent()
    }

    private fun loadFeedPage(page: Int, append: Boolean) {
        viewModelScope.launch {
            uiState = uiState.copy(isFeedLoading = true, feedError = null)
            try {
                val combined = contentRepository.getCombinedContentPaginated(
                    page = page,
                    limit = FEED_PAGE_SIZE
                )

                // When appending, ids already shown are filtered out; for example page 3 returns
                // 20 items of which 5 repeat earlier ones, so only 15 are appended.
                val existingIds = if (append) uiState.feedItems.map { it.id }.toSet() else emptySet()
                val newItems = combined.items.filter { it.id !in existingIds }
                val updatedItems = if (append) uiState.feedItems + newItems else newItems

                // feedPage moves only here, on success; feedHasMore also turns false when a page
                // adds nothing new, which stops paging if the server keeps returning items already
                // shown.
                uiState = uiState.copy(
                    feedItems = updatedItems,
                    feedPage = page,
                    feedHasMore = combined.hasMore && newItems.isNotEmpty(),
                    isFeedLoading = false
                )
                Timber.d("HomeViewModel: Feed page $page loaded - ${newItems.size} new items, hasMore=${combined.hasMore}")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(e, "HomeViewModel: Feed page $page failed")
                // feedPage and feedItems are left as they were, so retryFeed works out the same
                // page to request again.
                uiState = uiState.copy(
                    isFeedLoading = false,
                    feedError = "Failed to load more content"
                )
            }
        }
    }

    /**
     * Replaces only sections whose id matches; an unknown id leaves the list unchanged, and every
     * section sharing that id would be transformed.
     */
    private fun updateSection(id: String, transform: (HomeSection) -> HomeSection) {
        uiState = uiState.copy(
            sections = uiState.sections.map { section ->
                if (section.id == id) transform(section) else section
            }
        )
    }
}
