/*
 * Loads the user's downloads from the repository into Compose state, once on creation and again on
 * each retry.
 */
package com.solritix.app.ui.downloads

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.getUserMessage
import com.solritix.app.data.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class DownloadsViewModel @Inject constructor(
    private val userRepository: UserRepository
) : ViewModel() {

    var uiState by mutableStateOf(DownloadsUiState())
        private set

    init {
        loadDownloads()
    }

    fun loadDownloads() {
        // This clears the old error but keeps the previous downloads, so a failed reload leaves
        // them in state beside the new error.
        uiState = uiState.copy(isLoading = true, error = null)
        viewModelScope.launch {
            // Each result kind maps to a new state, and ApiResult.Exception gets a fixed network
            // message.
            uiState = when (val result = userRepository.getDownloads()) {
                is ApiResult.Success -> uiState.copy(isLoading = false, downloads = result.data.downloads)
                is ApiResult.Error -> uiState.copy(isLoading = false, error = result.getUserMessage())
                is ApiResult.Exception -> uiState.copy(isLoading = false, error = "Network error. Check your connection.")
            }
        }
    }

    fun retry() = loadDownloads()
}
