/*
 * Drives the collections screen for one couple, whose ID comes from the navigation arguments. A
 * repository flow feeds the collection list into uiState, while the refresh, archive and create
 * requests only toggle their busy flags and set a message or error from each ApiResult. The create
 * dialog's fields live in uiState and are edited one at a time before createCollection sends them.
 */
package com.solritix.app.ui.couple

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.getUserMessage
import com.solritix.app.data.repository.CoupleRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class CoupleCollectionsViewModel @Inject constructor(
    private val repository: CoupleRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Falls back to an empty string when the argument is absent, which the init block treats as no
     * couple to load.
     */
    val coupleId: String = savedStateHandle["coupleId"] ?: ""

    var uiState by mutableStateOf(CoupleCollectionsUiState())
        private set

    /**
     * With an empty coupleId nothing is observed or fetched, so uiState keeps its defaults.
     */
    init {
        if (coupleId.isNotEmpty()) {
            observeCollections()
            refresh()
        }
    }

    private fun observeCollections() {
        viewModelScope.launch {
            // collectLatest replaces the whole collections list on each emission, and this is the
            // only place the list in uiState changes.
            repository.observeCollections(coupleId).collectLatest {
                uiState = uiState.copy(collections = it)
            }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            // Clearing error first keeps an old failure from showing while a retry is in progress.
            uiState = uiState.copy(isLoading = true, error = null)
            when (val result = repository.fetchCollections(coupleId)) {
                is ApiResult.Success -> uiState = uiState.copy(isLoading = false)
                is ApiResult.Error -> uiState = uiState.copy(isLoading = false, error = result.getUserMessage())
                is ApiResult.Exception -> uiState = uiState.copy(isLoading = false, error = "Connection error")
            }
        }
    }

    fun archiveCollection(collectionId: String) {
        viewModelScope.launch {
            uiState = uiState.copy(isActioning = true)
            // On success only the message changes, so the archived item leaves the list only when
            // the observed flow emits without it.
            when (val result = repository.archiveCollection(coupleId, collectionId)) {
                is ApiResult.Success -> uiState = uiState.copy(isActioning = false, message = "Collection removed")
                is ApiResult.Error -> uiState = uiState.copy(isActioning = false, error = result.getUserMessage())
                is ApiResult.Exception -> uiState = uiState.copy(isActioning = false, error = "Connection error")
            }
        }
    }

    fun showCreateDialog() {
        // Every open starts from a blank form with MOVIE selected, so text typed before
        // dismissCreateDialog does not carry over.
        uiState = uiState.copy(
            showCreateDialog = true,
            createType = "MOVIE", createTitle = "", createDescription = "", createEmoji = "",
        )
    }

    fun dismissCreateDialog() { uiState = uiState.copy(showCreateDialog = false) }

    fun onCreateTypeChanged(type: String) { uiState = uiState.copy(createType = type) }
    fun onCreateTitleChanged(title: String) { uiState = uiState.copy(createTitle = title) }
    fun onCreateDescriptionChanged(desc: String) { uiState = uiState.copy(createDescription = desc) }
    fun onCreateEmojiChanged(emoji: String) { uiState = uiState.copy(createEmoji = emoji) }

    fun createCollection() {
        // A blank title is rejected before any coroutine or request starts, and isActioning stays
        // unchanged.
        if (uiState.createTitle.isBlank()) {
            uiState = uiState.copy(error = "Title is required")
            return
        }
        viewModelScope.launch {
            uiState = uiState.copy(isActioning = true)
            // Fields are read from uiState when the coroutine runs, and blank optional fields are
            // sent as null, so a description of three spaces goes as null.
            when (val result = repository.createCollection(
                coupleId = coupleId,
                type = uiState.createType,
                title = uiState.createTitle,
                description = uiState.createDescription.ifBlank { null },
                emoji = uiState.createEmoji.ifBlank { null },
            )) {
                is ApiResult.Success -> uiState = uiState.copy(
                    isActioning = false, message = "Collection created!", showCreateDialog = false,
                )
                is ApiResult.Error -> uiState = uiState.copy(isActioning = false, error = result.getUserMessage())
                is ApiResult.Exception -> uiState = uiState.copy(isActioning = false, error = "Connection error")
            }
        }
    }

    /**
     * message is set only on success and is cleared nowhere else, so the UI calls this after
     * showing it.
     */
    fun clearMessage() { uiState = uiState.copy(message = null) }
    fun clearError() { uiState = uiState.copy(error = null) }
}
