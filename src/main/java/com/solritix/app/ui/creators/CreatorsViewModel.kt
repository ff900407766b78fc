/*
 * Loads the creators list from the repository when the view model is created, and again on
 * refresh. Each load sets the loading flag, then writes either the returned items or an error
 * message into the single Compose-observed state.
 */
package com.solritix.app.ui.creators

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.repository.ContentRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class CreatorsViewModel @Inject constructor(
    private val contentRepository: ContentRepository
) : ViewModel() {

    var uiState by mutableStateOf(CreatorsUiState())
        private set

    init {
        loadCreators()
    }

    fun loadCreators() {
        viewModelScope.launch {
            // Already loaded creators stay visible while reloading, and only the error is cleared.
            uiState = uiState.copy(isLoading = true, error = null)
            when (val result = contentRepository.getCreators()) {
                is ApiResult.Success -> {
                    uiState = uiState.copy(
                        isLoading = false,
                        creators = result.data.items
                    )
                }
                is ApiResult.Error -> {
                    // Errors show the server's message as it is, while exceptions get a fixed text
                    // instead.
                    uiState = uiState.copy(isLoading = false, error = result.message)
                }
                is ApiResult.Exception -> {
                    uiState = uiState.copy(isLoading = false, error = "Failed to load creators")
                }
            }
        }
    }

    fun refresh() = loadCreators()
}
