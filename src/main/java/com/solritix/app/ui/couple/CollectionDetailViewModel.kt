/*
 * Holds the screen state for one collection of a couple and drives it through repository calls.
 * The ids come from SavedStateHandle, and when both are present, init starts observing a
 * repository flow and triggers a fetch. Items reach the state only through that flow; fetch
 * results just update loading and error flags. Every change replaces uiState with a copy, and the
 * archive and add actions report their outcome in message or error, which the UI clears through
 * clearMessage and clearError.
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
class CollectionDetailViewModel @Inject constructor(
    private val repository: CoupleRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * A missing argument falls back to an empty string, and init then skips loading, but the
     * public action methods still run with whatever ids are held.
     */
    val coupleId: String = savedStateHandle["coupleId"] ?: ""
    val collectionId: String = savedStateHandle["collectionId"] ?: ""

    /**
     * This is Compose-observable state with a private setter, so only the methods below replace
     * it, each time with a copy that keeps the unchanged fields.
     */
    var uiState by mutableStateOf(CollectionDetailUiState())
        private set

    init {
        // Both ids are required; if either is empty, neither observation nor fetch starts and the
        // state keeps its defaults.
        if (coupleId.isNotEmpty() && collectionId.isNotEmpty()) {
            observeItems()
            refresh()
        }
    }

    private fun observeItems() {
        viewModelScope.launch {
            // Collection lasts as long as viewModelScope, and each emission overwrites only items,
            // leaving flags and add-dialog fields as they were.
            repository.observeCollectionItems(collectionId).collectLatest { items ->
                uiState = uiState.copy(items = items)
            }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            // The old error is cleared at the start, so a message from a previous failed attempt
            // doesn't stay shown during a retry.
            uiState = uiState.copy(isLoading = true, error = null)
            val result = repository.fetchCollectionItems(coupleId, collectionId)
            when (result) {
                is ApiResult.Success -> {
                    // On success only the loading flag changes; the item list is not taken from
                    // this result.
                    uiState = uiState.copy(isLoading = false)
                }
                is ApiResult.Error -> {
                    uiState = uiState.copy(
                        isLoading = false,
                        error = result.getUserMessage()
                    )
                }
                is ApiResult.Exception -> {
                    // The exception's details are not used; a fixed text is shown instead.
                    uiState = uiState.copy(
                        isLoading = false,
                        error = "Connection error"
                    )
                }
            }
        }
    }

    /**
     * The title, emoji and type are never loaded by this class, so the caller must supply them for
     * the state to show them.
     */
    fun setCollectionInfo(title: String, emoji: String?, type: String) {
        uiState = uiState.copy(collectionTitle = title, collectionEmoji = emoji, collectionType = type)
    }

    fun archiveItem(itemId: String) {
        viewModelScope.launch {
            uiState = uiState.copy(isActioning = true)
            // isActioning is reset in all three result branches.
            when (val result = repository.archiveCollectionItem(coupleId, collectionId, itemId)) {
                is ApiResult.Success -> {
                    uiState = uiState.copy(isActioning = false, message = "Item removed")
                }
                is ApiResult.Error -> {
                    uiState = uiState.copy(isActioning = false, error = result.getUserMessage())
                }
                is ApiResult.Exception -> {
                    uiState = uiState.copy(isActioning = false, error = "Connection error")
                }
            }
        }
    }

    fun showAddDialog() {
        // Opening the dialog resets every add field, so a draft left by dismissing is discarded on
        // the next open.
        uiState = uiState.copy(
            showAddDialog = true,
            addTitle = "",
            addSubtitle = "",
            addNote = "",
            addRating = null,
            addImageUrl = "",
            addExternalUrl = ""
        )
    }

    fun dismissAddDialog() {
        uiState = uiState.copy(showAddDialog = false)
    }

    fun onAddTitleChanged(title: String) {
        uiState = uiState.copy(addTitle = title)
    }

    fun onAddSubtitleChanged(sub: String) {
        uiState = uiState.copy(addSubtitle = sub)
    }

    fun onAddNoteChanged(note: String) {
        uiState = uiState.copy(addNote = note)
    }

    fun onAddRatingChanged(rating: Int?) {
        uiState = uiState.copy(addRating = rating)
    }

    fun onAddImageUrlChanged(url: String) {
        uiState = uiState.copy(addImageUrl = url)
    }

    fun onAddExternalUrlChanged(url: String) {
        uiState = uiState.copy(addExternalUrl = url)
    }

    fun addItem() {
        // Runs before launch, so a blank title never sets isActioning or reaches the repository.
        if (uiState.addTitle.isBlank()) {
            uiState = uiState.copy(error = "Title is required")
            return
        }

        viewModelScope.launch {
            uiState = uiState.copy(isActioning = true)
            // Blank optional fields, including whitespace-only ones, are sent as null (a subtitle
            // of "  " becomes null), while the title is sent unchanged and the rating passes
            // through as given.
            when (val result = repository.addCollectionItem(
                coupleId, collectionId,
                title = uiState.addTitle,
                subtitle = uiState.addSubtitle.ifBlank { null },
                imageUrl = uiState.addImageUrl.ifBlank { null },
                externalUrl = uiState.addExternalUrl.ifBlank { null },
                note = uiState.addNote.ifBlank { null },
                rating = uiState.addRating
            )) {
                is ApiResult.Success -> {
                    // The dialog closes only on success; on failure it stays open with its fields
                    // intact, so the user can retry.
                    uiState = uiState.copy(
                        isActioning = false,
                        showAddDialog = false,
                        message = "Item added!"
                    )
                }
                is ApiResult.Error -> {
                    uiState = uiState.copy(isActioning = false, error = result.getUserMessage())
                }
                is ApiResult.Exception -> {
                    uiState = uiState.copy(isActioning = false, error = "Connection error")
                }
            }
        }
    }

    /**
     * Message and error stay in state until the UI calls these after showing them.
     */
    fun clearMessage() { uiState = uiState.copy(message = null) }
    fun clearError() { uiState = uiState.copy(error = null) }
}
