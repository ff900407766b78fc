/*
 * Drives the browse screen by holding one BrowseUiState in Compose state and replacing it on each
 * user event. Filter, sort, tag and search changes clear the list, reset page to 1 and call
 * loadContent. loadContent cancels any running load and fetches that page from ContentRepository.
 * loadMore bumps the page and appends results, and a failed append steps the page back.
 */
package com.solritix.app.ui.browse

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solritix.app.data.local.SubscriptionManager
import com.solritix.app.data.repository.ContentRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

@HiltViewModel
class BrowseViewModel @Inject constructor(
    private val contentRepository: ContentRepository,
    val subscriptionManager: SubscriptionManager
) : ViewModel() {
    
    /**
     * Compose reads this property, so every copy assignment below recomposes the screen; only this
     * class can assign it.
     */
    var uiState by mutableStateOf(BrowseUiState())
        private set

    /**
     * The single in-flight fetch; cancelling it keeps an older response from overwriting state set
     * by a newer request.
     */
    private var loadJob: Job? = null
    
    init {
        loadContent()
    }
    
    private var searchJob: kotlinx.coroutines.Job? = null

    fun onSearchQueryChanged(query: String) {
        uiState = uiState.copy(searchQuery = query)
        
        // Each keystroke cancels the pending search, so only text left unchanged for 300 ms
        // reaches search(); typing "ab" quickly runs one load.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            delay(300L) // 300ms debounce
            search()
        }
    }
    
    fun onCategorySelected(category: String) {
        if (uiState.selectedCategory != category) {
            uiState = uiState.copy(selectedCategory = category, items = emptyList(), page = 1)
            loadContent()
        }
    }
    
    fun onSortChanged(sort: String) {
        if (uiState.selectedSort != sort) {
            uiState = uiState.copy(selectedSort = sort, items = emptyList(), page = 1)
            loadContent()
        }
    }

    fun onPriceRangeChanged(priceRange: String) {
        if (uiState.selectedPriceRange != priceRange) {
            uiState = uiState.copy(selectedPriceRange = priceRange, items = emptyList(), page = 1)
            loadContent()
        }
    }

    fun onDownloadTypeChanged(downloadType: String) {
        if (uiState.selectedDownloadType != downloadType) {
            uiState = uiState.copy(selectedDownloadType = downloadType, items = emptyList(), page = 1)
            loadContent()
        }
    }

    fun toggleTag(tag: String) {
        val newTags = uiState.selectedTags.toMutableSet()
        if (newTags.contains(tag)) {
            newTags.remove(tag)
        } else {
            newTags.add(tag)
        }
        // Calling twice with the same tag restores the original set; each call reloads from page
        // 1.
        uiState = uiState.copy(selectedTags = newTags, items = emptyList(), page = 1)
        loadContent()
    }

    fun toggleFilters() {
        uiState = uiState.copy(showFilters = !uiState.showFilters)
    }

    /**
     * Leaves searchQuery and selectedCategory unchanged; only the values hasActiveFilters checks
     * are reset.
     */
    fun clearAllFilters() {
        uiState = uiState.copy(
            selectedSort = "recent",
            selectedPriceRange = "all",
            selectedDownloadType = "all",
            selectedTags = emptySet(),
            items = emptyList(),
            page = 1
        )
        loadContent()
    }

    /**
     * True when any of the four values reset by clearAllFilters differs from its default; category
     * and search text are not counted.
     */
    val hasActiveFilters: Boolean
        get() {
            return uiState.selectedSort != "recent" ||
                   uiState.selectedPriceRange != "all" ||
                   uiState.selectedDownloadType != "all" ||
                   uiState.selectedTags.isNotEmpty()
        }
    
    fun search() {
        uiState = uiState.copy(items = emptyList(), page = 1)
        loadContent()
    }
    
    fun loadMore() {
        // Stops a second page request while one is loading, or after the server reported no more
        // items.
        if (!uiState.isLoading && uiState.hasMore) {
             uiState = uiState.copy(page = uiState.page + 1)
             loadContent(append = true)
        }
    }
    
    private fun loadContent(append: Boolean = false) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            uiState = uiState.copy(isLoading = true, error = null)
            
            // Maps the display category case-insensitively to the repository value, e.g.
            // "Wallpaper" becomes "WALLPAPER"; "All" and unknown names send null, meaning no
            // category filter.
            val category = when (uiState.selectedCategory.lowercase()) {
                "wallpaper" -> "WALLPAPER"
                "theme" -> "THEME"
                "sticker" -> "STICKER"
                "all" -> null
                else -> null
            }
            
            val query = uiState.searchQuery.takeIf { it.isNotEmpty() }
            
            Timber.d("BrowseViewModel: Loading combined - query=$query, category=$category, sort=${uiState.selectedSort}, page=${uiState.page}")
            
            try {
                val priceFilter = when (uiState.selectedPriceRange) {
                    "all" -> null
                    else -> uiState.selectedPriceRange
                }
                val downloadFilter = when (uiState.selectedDownloadType) {
                    "all" -> null
                    else -> uiState.selectedDownloadType
                }
                // Tags are sent comma-joined, e.g. {"a","b"} gives "a,b"; an empty set gives null.
                val tagsFilter = uiState.selectedTags.joinToString(",").takeIf { it.isNotEmpty() }
                val pagingData = contentRepository.getCombinedContentPaginated(
                    query = query,
                    category = category,
                    sortBy = uiState.selectedSort,
                    priceRange = priceFilter,
                    downloadType = downloadFilter,
                    tags = tagsFilter,
                    page = uiState.page,
                    limit = 20
                )
                Timber.d("BrowseViewModel: Success - ${pagingData.items.size} combined items")
                
                // Appending keeps earlier pages: 20 loaded items plus a page of 20 gives 40;
                // otherwise the fetched page replaces the list.
                val newItems = if (append) {
                    uiState.items.toMutableList().apply { addAll(pagingData.items) }
                } else {
                    pagingData.items
                }
                uiState = uiState.copy(
                    isLoading = false, 
                    items = newItems,
                    hasMore = pagingData.hasMore
                )
                
            } catch (e: CancellationException) {
                // Rethrown so a cancelled job ends quietly instead of being reported as a load
                // error below.
                throw e
            } catch (e: Exception) {
                Timber.e(e, "BrowseViewModel: Combined fetch failed")
                // A failed append undoes the increment from loadMore, e.g. page 3 falls back to 2,
                // so the next loadMore requests page 3 again.
                uiState = uiState.copy(
                    isLoading = false,
                    page = if (append) uiState.page - 1 else uiState.page,
                    error = "Failed to load wallpapers"
                )
            }
        }
    }
}
