/*
 * Drives the creator profile screen from the username in the saved navigation arguments. The
 * profile is fetched first, and only on success are the creator's assets fetched from page one.
 * Later pages are appended on demand. Each step replaces the single Compose-observed state object
 * through copy.
 */
package com.solritix.app.ui.creators

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.getUserMessage
import com.solritix.app.data.repository.ContentRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class CreatorProfileViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val contentRepository: ContentRepository
) : ViewModel() {

    /**
     * A missing username becomes blank, which init reports as an invalid creator without calling
     * the repository.
     */
    private val username: String = savedStateHandle["username"] ?: ""

    var uiState by mutableStateOf(CreatorProfileUiState())
        private set

    init {
        if (username.isNotBlank()) {
            loadProfile()
        } else {
            uiState = uiState.copy(isLoading = false, error = "Invalid creator")
        }
    }

    fun loadProfile() {
        viewModelScope.launch {
            uiState = uiState.copy(isLoading = true, error = null)
            when (val result = contentRepository.getCreatorByUsername(username)) {
                is ApiResult.Success -> {
                    uiState = uiState.copy(isLoading = false, creator = result.data.creator)
                    // Assets load only after the profile succeeds, and each profile load restarts
                    // them at page one.
                    loadAssets(page = 1)
                }
                is ApiResult.Error -> {
                    uiState = uiState.copy(isLoading = false, error = result.getUserMessage())
                }
                is ApiResult.Exception -> {
                    Timber.e(result.throwable, "Failed to load creator $username")
                    uiState = uiState.copy(isLoading = false, error = "Connection error")
                }
            }
        }
    }

    private fun loadAssets(page: Int) {
        viewModelScope.launch {
            // Page one sets the full-list flag and higher pages set only the load-more flag, e.g.
            // page 3 gives isAssetsLoading false and isLoadingMore true.
            uiState = uiState.copy(isAssetsLoading = page == 1, isLoadingMore = page > 1)
            when (val result = contentRepository.getCreatorAssets(username, page)) {
                is ApiResult.Success -> {
                    val data = result.data
                    // Page one replaces the list and later pages append to it. The page number and
                    // more-flag come from the server's pagination, not from the requested page.
                    uiState = uiState.copy(
                        assets = if (page == 1) data.assets else uiState.assets + data.assets,
                        isAssetsLoading = false,
                        assetsPage = data.pagination.page,
                        hasMoreAssets = data.pagination.effectiveHasMore,
                        isLoadingMore = false
                    )
                }
                is ApiResult.Error -> {
                    // Asset failures only clear the flags and leave the list, page and error
                    // unchanged, so the same next page can be requested again.
                    uiState = uiState.copy(isAssetsLoading = false, isLoadingMore = false)
                }
                is ApiResult.Exception -> {
                    uiState = uiState.copy(isAssetsLoading = false, isLoadingMore = false)
                }
            }
        }
    }

    fun loadMoreAssets() {
        // Skips the request while a later page is loading or when the server reported no more
        // pages.
        if (!uiState.isLoadingMore && uiState.hasMoreAssets) {
            loadAssets(uiState.assetsPage + 1)
        }
    }

    fun retry() = loadProfile()
}
