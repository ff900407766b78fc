/*
 * Fetches the user's favourites one page at a time and exposes them as a single Compose-observable
 * state. Creating the view model loads the first page. loadMore then appends later pages while
 * hasMore is true. A full reload cancels any page fetch still running, so a stale page is never
 * appended to the fresh list.
 */
package com.solritix.app.ui.favourites

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class FavouritesViewModel @Inject constructor(
    private val userRepository: UserRepository
) : ViewModel() {

    var uiState by mutableStateOf(FavouritesUiState())
        private set

    /**
     * Kept so a reload can cancel a page append that is still in flight.
     */
    private var loadMoreJob: Job? = null

    init {
        loadFavourites()
    }

    fun loadFavourites() {
        loadMoreJob?.cancel()
        // The old favourites stay on screen until the new first page arrives. Page goes back to 1,
        // so the next loadMore asks for page 2.
        uiState = uiState.copy(isLoading = true, isLoadingMore = false, error = null, page = 1)
        viewModelScope.launch {
            when (val result = userRepository.getFavourites(1)) {
                is ApiResult.Success -> {
                    // If the payload is missing, this falls back to an empty list, no further
                    // pages and a total of 0.
                    val data = result.data.data
                    uiState = uiState.copy(
                        isLoading = false,
                        favourites = data?.favourites ?: emptyList(),
                        page = 1,
                        hasMore = data?.hasMore ?: false,
                        total = data?.total ?: 0
                    )
                }
                is ApiResult.Error -> uiState = uiState.copy(
                    isLoading = false,
                    error = result.message ?: "Failed to load favourites"
                )
                is ApiResult.Exception -> uiState = uiState.copy(
                    isLoading = false,
                    error = "Network error. Check your connection."
                )
            }
        }
    }

    fun loadMore() {
        // Blocks a second append while one is running, and blocks any append after the last page.
        if (uiState.isLoadingMore || !uiState.hasMore) return
        // With page 2 loaded, this fetches page 3. Page only advances on success, so after a
        // failure the same page is requested again.
        val nextPage = uiState.page + 1
        uiState = uiState.copy(isLoadingMore = true)
        loadMoreJob = viewModelScope.launch {
            when (val result = userRepository.getFavourites(nextPage)) {
                is ApiResult.Success -> {
                    val data = result.data.data
                    uiState = uiState.copy(
                        isLoadingMore = false,
                        favourites = uiState.favourites + (data?.favourites ?: emptyList()),
                        page = nextPage,
                        hasMore = data?.hasMore ?: false
                    )
                }
                else -> uiState = uiState.copy(isLoadingMore = false)
            }
        }
    }
    fun retry() = loadFavourites()
}
