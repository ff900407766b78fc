/*
 * Drives the partner-linking screen by holding one Compose-observed LinkedModeUiState and sending
 * code generation, joining and disconnecting to VisualLayerSyncManager, whose syncState it passes
 * through unchanged. The stored partner comes from a LinkedPartnerDao flow collected from
 * construction onward. A successful join also writes the partner row and puts it straight into
 * state. Each network action sets isLoading and clears error, then resolves both in the Result
 * callbacks.
 */
package com.solritix.app.ui.linkedmode

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solritix.app.data.local.db.LinkedPartnerDao
import com.solritix.app.data.local.db.LinkedPartnerEntity
import com.solritix.app.wallpaper.sync.SyncState
import com.solritix.app.wallpaper.sync.VisualLayerSyncManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LinkedModeViewModel @Inject constructor(
    private val syncManager: VisualLayerSyncManager,
    private val linkedPartnerDao: LinkedPartnerDao
) : ViewModel() {

    /**
     * Only this class can assign it; every change replaces the whole object so Compose recomposes.
     */
    var uiState by mutableStateOf(LinkedModeUiState())
        private set

    val syncState: StateFlow<SyncState> = syncManager.syncState

    init {
        // Started in init so the stored partner is observed for the view model's whole life, until
        // viewModelScope is cancelled.
        loadLinkedPartner()
    }

    private fun loadLinkedPartner() {
        viewModelScope.launch {
            // Each emitted value overwrites only linkedPartner and keeps the other fields.
            linkedPartnerDao.getLinkedPartner().collect { partner ->
                uiState = uiState.copy(linkedPartner = partner)
            }
        }
    }

    fun onInputCodeChanged(code: String) {
        // 大写化，限制6位
        val sanitized = code.uppercase().filter { it.isLetterOrDigit() }.take(6)
        // Editing clears any stale error message.
        uiState = uiState.copy(inputCode = sanitized, error = null)
    }

    fun generateLinkCode() {
        viewModelScope.launch {
            // isLoading stays true until the Result resolves, and both branches reset it.
            uiState = uiState.copy(isLoading = true, error = null)
            syncManager.generateLinkCode()
                .onSuccess { code ->
                    uiState = uiState.copy(isLoading = false, linkCode = code)
                }
                .onFailure { e ->
                    uiState = uiState.copy(
                        isLoading = false,
                        error = "Failed to generate code: ${e.message}"
                    )
                }
        }
    }

    fun joinWithCode() {
        val code = uiState.inputCode
        // Input is capped at 6 characters, so only exactly 6 passes; a short code fails without a
        // request and without touching isLoading.
        if (code.length < 6) {
            uiState = uiState.copy(error = "Please enter a valid 6-character code")
            return
        }

        viewModelScope.launch {
            uiState = uiState.copy(isLoading = true, error = null)
            syncManager.joinWithCode(code)
                .onSuccess {
                    // 保存连接信息到本地DB
                    val partner = LinkedPartnerEntity(
                        "1",
                        "partner_user_$code",
                        "Linked Partner",
                        null,
                        code,
                        System.currentTimeMillis(),
                        null
                    )
                    // Saved as row "1", the only one LinkedPartnerDao reads; the user id derives from
                    // the code, e.g. "AB12CD" gives "partner_user_AB12CD".
                    linkedPartnerDao.setLinkedPartner(partner)
                    // Empties the input field and sets the partner without waiting for the DAO
                    // flow.
                    uiState = uiState.copy(isLoading = false, inputCode = "", linkedPartner = partner)
                }
                .onFailure { e ->
                    uiState = uiState.copy(
                        isLoading = false,
                        error = "Failed to connect: ${e.message}"
                    )
                }
        }
    }

    fun disconnect() {
        viewModelScope.launch {
            // Sync teardown runs before the stored row is removed, and state resets only after
            // both.
            syncManager.disconnect()
            linkedPartnerDao.unlinkAll()
            uiState = uiState.copy(linkCode = null, linkedPartner = null)
        }
    }

    fun clearLinkCode() {
        uiState = uiState.copy(linkCode = null)
        // Unlike disconnect, this keeps the stored partner; syncManager.disconnect runs here
        // outside a coroutine.
        syncManager.disconnect()
    }
}
