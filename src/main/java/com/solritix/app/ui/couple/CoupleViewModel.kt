/*
 * Keeps the couple hub screen's state in one Compose-observable CoupleHubUiState and changes it
 * only through CoupleRepository calls and user events. On creation it reads the user id from
 * SessionManager, loads the couple, and starts observing the count of pending mutations. A
 * successful fetch starts four separate detail loads, and each one patches its own field. Create
 * and join reload the couple on success, exit and dissolve reset the whole state, and any failure
 * stores an error. Message and error stay set until the UI calls clearMessage or clearError.
 */
package com.solritix.app.ui.couple

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solritix.app.data.local.SessionManager
import com.solritix.app.data.model.CoupleRole
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.getUserMessage
import com.solritix.app.data.repository.CoupleRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class CoupleViewModel @Inject constructor(
    private val repository: CoupleRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * Every change replaces the whole state with a copy. Each copy reads the current value at the
     * moment it is assigned, so fields written by other coroutines in the meantime are kept.
     */
    var uiState by mutableStateOf(CoupleHubUiState())
        private set

    init {
        // Get current user ID from session
        val userId = sessionManager.getUserId()
        // This must be set before loadCouple, because member matching compares against
        // currentUserId.
        uiState = uiState.copy(currentUserId = userId)
        loadCouple()
        observePendingMutations()
    }

    fun loadCouple() {
        viewModelScope.launch {
            uiState = uiState.copy(isLoading = true, error = null)
            
            when (val result = repository.fetchCouple()) {
                is ApiResult.Success -> {
                    val couple = result.data
                    if (couple != null) {
                        // Find current user and partner in members
                        val currentMember = couple.members.find { it.user.id == uiState.currentUserId }
                        // The partner is the first member whose id differs from the current user.
                        // If currentUserId is null, no member matches, so the first member becomes
                        // the partner and isOwner is false.
                        val partnerMember = couple.members.find { it.user.id != uiState.currentUserId }
                        // This is false both for a non-owner role and when the current user is not
                        // among the members.
                        val isOwner = currentMember?.role == CoupleRole.OWNER

                        uiState = uiState.copy(
                            isLoading = false,
                            couple = couple,
                            isOwner = isOwner,
                            partner = partnerMember
                        )
                        // Details load only once a couple exists, and they use its id.
                        loadCoupleDetails(couple.id)
                    } else {
                        // A successful response with null data is treated like a 404: no couple,
                        // with no error shown.
                        uiState = uiState.copy(isLoading = false, couple = null)
                    }
                }
                is ApiResult.Error -> {
                    // A 404 means the user has no couple, so the screen shows the empty state
                    // instead of an error.
                    if (result.code == 404) {
                        uiState = uiState.copy(isLoading = false, couple = null)
                    } else {
                        uiState = uiState.copy(isLoading = false, error = result.getUserMessage())
                    }
                }
                is ApiResult.Exception -> {
                    // An Exception means no usable response arrived, so a fixed network message is
                    // shown.
                    uiState = uiState.copy(isLoading = false, error = "Connection error. Please check your network.")
                }
            }
        }
    }

    /**
     * Each launch runs independently and may finish in any order. A failed call is ignored and
     * leaves that field at its previous value.
     */
    private fun loadCoupleDetails(coupleId: String) {
        // Load active wallpaper
        viewModelScope.launch {
            when (val result = repository.getActiveWallpaper(coupleId)) {
                is ApiResult.Success -> {
                    uiState = uiState.copy(activeWallpaper = result.data)
                }
                else -> Unit
            }
        }
        
        // Load counts for wallpapers, memories, and collections
        viewModelScope.launch {
            when (val result = repository.fetchWallpapers(coupleId)) {
                is ApiResult.Success -> {
                    // The pagination total is preferred because the list may hold only one page.
                    // For example, a total of 42 with 20 items returned gives 42. The list size is
                    // used only when pagination is null.
                    uiState = uiState.copy(wallpaperCount = result.data.pagination?.total ?: result.data.wallpapers.size)
                }
                else -> Unit
            }
        }
        
        viewModelScope.launch {
            when (val result = repository.fetchMemories(coupleId)) {
                is ApiResult.Success -> {
                    // The count is the size of the returned list.
                    uiState = uiState.copy(memoryCount = result.data.size)
                }
                else -> Unit
            }
        }
        
        viewModelScope.launch {
            when (val result = repository.fetchCollections(coupleId)) {
                is ApiResult.Success -> {
                    // The count is the size of the returned list.
                    uiState = uiState.copy(collectionCount = result.data.size)
                }
                else -> Unit
            }
        }
    }

    private fun observePendingMutations() {
        viewModelScope.launch {
            // This runs for the ViewModel's lifetime, and each emitted count overwrites
            // pendingMutations. It keeps running after exit or dissolve resets the state.
            repository.observePendingMutationCount().collectLatest { count ->
                uiState = uiState.copy(pendingMutations = count)
            }
        }
    }

    // Create couple functions
    fun showCreateDialog() {
        // Opening the dialog resets the name and the default emoji, so earlier input does not
        // carry over.
        uiState = uiState.copy(showCreateDialog = true, createName = "", createEmoji = "\u2764\ufe0f")
    }

    fun dismissCreateDialog() {
        uiState = uiState.copy(showCreateDialog = false)
    }

    fun onCreateNameChanged(name: String) {
        uiState = uiState.copy(createName = name)
    }

    fun onCreateEmojiChanged(emoji: String) {
        uiState = uiState.copy(createEmoji = emoji)
    }

    fun createCouple() {
        viewModelScope.launch {
            uiState = uiState.copy(isActioning = true)
            
            // Blank input becomes null, so the repository gets null rather than an empty or
            // whitespace-only string.
            val name = uiState.createName.takeIf { it.isNotBlank() }
            val emoji = uiState.createEmoji.takeIf { it.isNotBlank() }
            
            when (val result = repository.createCouple(name, emoji)) {
                is ApiResult.Success -> {
                    uiState = uiState.copy(
                        isActioning = false,
                        showCreateDialog = false,
                        message = "Couple created! Share the invite code with your partner."
                    )
                    // The reload fetches the new couple and then its details.
                    loadCouple()
                }
                is ApiResult.Error -> {
                    uiState = uiState.copy(
                        isActioning = false,
                        error = result.getUserMessage()
                    )
                }
                is ApiResult.Exception -> {
                    uiState = uiState.copy(isActioning = false, error = "Connection error")
                }
            }
        }
    }

    // Join couple functions
    fun showJoinDialog() {
        uiState = uiState.copy(showJoinDialog = true, joinCode = "")
    }

    fun dismissJoinDialog() {
        uiState = uiState.copy(showJoinDialog = false)
    }

    fun onJoinCodeChanged(code: String) {
        // Convert to uppercase, keep letters and digits, limit to 8 characters
        val formatted = code.uppercase().filter { it.isLetterOrDigit() }.take(8)
        // Clearing the error removes a stale validation message as soon as the user edits the
        // code.
        uiState = uiState.copy(joinCode = formatted, error = null)
    }

    fun joinCouple() {
        // Together with the limit of 8, this accepts codes of 6 to 8 characters. For example,
        // "AB12C" is rejected here without any network call.
        if (uiState.joinCode.length < 6) {
            uiState = uiState.copy(error = "Please enter a valid invite code")
            return
        }

        viewModelScope.launch {
            uiState = uiState.copy(isActioning = true)
            
            when (val result = repository.joinCouple(uiState.joinCode)) {
                is ApiResult.Success -> {
                    uiState = uiState.copy(
                        isActioning = false,
                        showJoinDialog = false,
                        message = "Successfully joined couple!"
                    )
                    // The reload picks up the joined couple and then its details.
                    loadCouple()
                }
                is ApiResult.Error -> {
                    uiState = uiState.copy(
                        isActioning = false,
                        error = result.getUserMessage()
                    )
                }
                is ApiResult.Exception -> {
                    uiState = uiState.copy(isActioning = false, error = "Connection error")
                }
            }
        }
    }

    // Exit/Dissolve couple functions
    fun showExitConfirm() {
        uiState = uiState.copy(showExitConfirm = true)
    }

    fun dismissExitConfirm() {
        uiState = uiState.copy(showExitConfirm = false)
    }

    fun exitCouple() {
        viewModelScope.launch {
            uiState = uiState.copy(isActioning = true)
            
            when (val result = repository.exitCouple()) {
                is ApiResult.Success -> {
                    // This builds a fresh state that drops the couple, the counts and any open
                    // dialog. pendingMutations goes back to its default until the observer emits
                    // again. Only the user id is carried over.
                    uiState = CoupleHubUiState(
                        isLoading = false,
                        currentUserId = sessionManager.getUserId(),
                        message = "You have left the couple."
                    )
                }
                is ApiResult.Error -> {
                    // A server error closes the confirm dialog, but a connection exception leaves
                    // it open.
                    uiState = uiState.copy(
                        isActioning = false,
                        showExitConfirm = false,
                        error = result.getUserMessage()
                    )
                }
                is ApiResult.Exception -> {
                    // The confirm dialog stays open, so the user can retry.
                    uiState = uiState.copy(isActioning = false, error = "Connection error")
                }
            }
        }
    }

    fun showDissolveConfirm() {
        uiState = uiState.copy(showDissolveConfirm = true)
    }

    fun dismissDissolveConfirm() {
        uiState = uiState.copy(showDissolveConfirm = false)
    }

    fun dissolveCouple() {
        viewModelScope.launch {
            uiState = uiState.copy(isActioning = true)
            
            when (val result = repository.dissolveCouple()) {
                is ApiResult.Success -> {
                    // This is the same reset as a successful exit. Only the user id and the
                    // message are set, and isActioning returns to its default.
                    uiState = CoupleHubUiState(
                        isLoading = false,
                        currentUserId = sessionManager.getUserId(),
                        message = "Couple has been dissolved."
                    )
                }
                is ApiResult.Error -> {
                    // As with exit, a server error closes the confirm dialog.
                    uiState = uiState.copy(
                        isActioning = false,
                        showDissolveConfirm = false,
                        error = result.getUserMessage()
                    )
                }
                is ApiResult.Exception -> {
                    uiState = uiState.copy(isActioning = false, error = "Connection error")
                }
            }
        }
    }

    /**
     * This must be called after the UI shows the message, or the message stays in the state.
     */
    fun clearMessage() {
        uiState = uiState.copy(message = null)
    }

    /**
     * Errors persist until this is called, except that editing the join code also clears them.
     */
    fun clearError() {
        uiState = uiState.copy(error = null)
    }
}
