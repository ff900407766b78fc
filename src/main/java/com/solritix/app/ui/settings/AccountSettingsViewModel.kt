/*
 * Holds the editable account settings for one screen as a single state flow, and reports one-off
 * outcomes such as save success or errors through a separate event flow. Creating the ViewModel
 * starts a profile load, which replaces the whole state with the repository result. After that,
 * each field handler edits one value and recomputes hasChanges. saveProfile sends a snapshot of
 * the current values and, on success, keeps any edits typed while the request ran. On failure the
 * field values stay as they are: the code only clears isLoading and emits an Error event.
 */
package com.solritix.app.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.getUserMessage
import com.solritix.app.data.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class AccountSettingsViewModel @Inject constructor(
    private val userRepository: UserRepository
) : ViewModel() {

    /**
     * All mutations go through update, an atomic read-modify-write, so field handlers and the load
     * and save coroutines never overwrite each other's changes with a stale copy.
     */
    private val _uiState = MutableStateFlow(AccountSettingsUiState())
    val uiState: StateFlow<AccountSettingsUiState> = _uiState.asStateFlow()

    /**
     * Created with no replay and no buffer, so an event emitted while nothing collects is dropped,
     * not delivered later; the screen must be collecting when a load or save finishes.
     */
    private val _events = MutableSharedFlow<AccountSettingsEvent>()
    val events: SharedFlow<AccountSettingsEvent> = _events

    /**
     * Runs once per ViewModel instance, so the profile loads as soon as the screen's ViewModel is
     * first created.
     */
    init {
        loadProfile()
    }

    /**
     * Public so the screen can call it again, for example to retry after an Error event.
     */
    fun loadProfile() {
        viewModelScope.launch {
            // copy keeps the previously shown values visible while the request is in flight.
            _uiState.update { it.copy(isLoading = true) }
            when (val result = userRepository.getProfile()) {
                is ApiResult.Success -> {
                    val account = result.data
                    _uiState.update {
                        // The state is built from scratch, not copied, so a reload discards
                        // unsaved edits. Missing text maps to empty strings, while avatarUrl stays
                        // nullable. Missing preferences default to off, except productUpdates,
                        // which defaults to on: a null preference object gives false, true, false.
                        AccountSettingsUiState(
                            isLoading = false,
                            email = account.email ?: "",
                            avatarUrl = account.profile?.avatarUrl,
                            displayName = account.profile?.displayName ?: "",
                            firstName = account.profile?.firstName ?: "",
                            lastName = account.profile?.lastName ?: "",
                            pronouns = account.profile?.pronouns ?: "",
                            headline = account.profile?.headline ?: "",
                            bio = account.profile?.bio ?: "",
                            phone = account.phone ?: "",
                            whatsapp = account.profile?.whatsapp ?: "",
                            websiteUrl = account.profile?.websiteUrl ?: "",
                            instagram = account.profile?.instagram ?: "",
                            location = account.profile?.location ?: "",
                            company = account.profile?.company ?: "",
                            marketingOptIn = account.preference?.marketingOptIn ?: false,
                            productUpdates = account.preference?.productUpdates ?: true,
                            smsNotifications = account.preference?.smsNotifications ?: false
                        ).withOriginals()
                    }
                }
                is ApiResult.Error -> {
                    // An Error result provides a user message, which goes to both the log and the
                    // event. An Exception has no such message, so its branch shows fixed network
                    // text.
                    Timber.e("Failed to load profile: ${result.getUserMessage()}")
                    _uiState.update { it.copy(isLoading = false) }
                    _events.emit(AccountSettingsEvent.Error(result.getUserMessage()))
                }
                is ApiResult.Exception -> {
                    Timber.e(result.throwable, "Exception loading profile")
                    _uiState.update { it.copy(isLoading = false) }
                    _events.emit(AccountSettingsEvent.Error("Network error. Please check your connection."))
                }
            }
        }
    }

    fun saveProfile() {
        viewModelScope.launch {
            // Read once. The request below and the new baseline set after success both come from
            // this snapshot, even if the user keeps typing meanwhile.
            val state = _uiState.value
            // Nothing is sent when hasChanges is false; the handlers below keep that flag current
            // after every edit.
            if (!state.hasChanges) return@launch

            _uiState.update { it.copy(isLoading = true) }
            // Blank optional text is sent as null, so a firstName of "  " goes out as null.
            // displayName is sent as typed, even when it is blank.
            val result = userRepository.updateProfile(
                displayName = state.displayName,
                firstName = state.firstName.ifBlank { null },
                lastName = state.lastName.ifBlank { null },
                pronouns = state.pronouns.ifBlank { null },
                headline = state.headline.ifBlank { null },
                bio = state.bio.ifBlank { null },
                phone = state.phone.ifBlank { null },
                whatsapp = state.whatsapp.ifBlank { null },
                websiteUrl = state.websiteUrl.ifBlank { null },
                instagram = state.instagram.ifBlank { null },
                location = state.location.ifBlank { null },
                company = state.company.ifBlank { null },
                marketingOptIn = state.marketingOptIn,
                productUpdates = state.productUpdates,
                smsNotifications = state.smsNotifications
            )

            when (result) {
                is ApiResult.Success -> {
                    // The sent snapshot becomes the baseline while the current field values are
                    // kept, so edits made during the request still count as changes.
                    _uiState.update {
                        val newState = state.withOriginals().copy(
                            isLoading = false,
                            displayName = it.displayName,
                            firstName = it.firstName,
                            lastName = it.lastName,
                            pronouns = it.pronouns,
                            headline = it.headline,
                            bio = it.bio,
                            phone = it.phone,
                            whatsapp = it.whatsapp,
                            websiteUrl = it.websiteUrl,
                            instagram = it.instagram,
                            location = it.location,
                            company = it.company,
                            marketingOptIn = it.marketingOptIn,
                            productUpdates = it.productUpdates,
                            smsNotifications = it.smsNotifications
                        )
                        // Recomputed because the current values copied above may differ from the
                        // new baseline. If bio "a" was sent and the user typed "ab" during the
                        // request, hasChanges is computed from "ab" against the saved "a".
                        newState.copy(hasChanges = newState.hasAnyChanges())
                    }
                    // Emitted after the state update, so a collector reacting to SaveSuccess
                    // already sees isLoading as false.
                    _events.emit(AccountSettingsEvent.SaveSuccess)
                }
                is ApiResult.Error -> {
                    // The unsent edits and hasChanges are left as they were, so the same values
                    // can be saved again.
                    _uiState.update { it.copy(isLoading = false) }
                    _events.emit(AccountSettingsEvent.Error(result.getUserMessage()))
                }
                is ApiResult.Exception -> {
                    _uiState.update { it.copy(isLoading = false) }
                    _events.emit(AccountSettingsEvent.Error("Network error. Please check your connection."))
                }
            }
        }
    }

    // ── Field update handlers ────────────────────────────────────────────

    fun onDisplayNameChanged(value: String) {
        // Each handler follows the same pattern. It sets one field, then recomputes hasChanges
        // from the whole new state through hasAnyChanges(), instead of setting it to true. So the
        // flag reflects the current values, not the history of edits.
        _uiState.update { 
            var newState = it.copy(displayName = value)
            newState.copy(hasChanges = newState.hasAnyChanges())
        }
    }

    fun onFirstNameChanged(value: String) {
        _uiState.update { 
            var newState = it.copy(firstName = value)
            newState.copy(hasChanges = newState.hasAnyChanges())
        }
    }

    fun onLastNameChanged(value: String) {
        _uiState.update { 
            var newState = it.copy(lastName = value)
            newState.copy(hasChanges = newState.hasAnyChanges())
        }
    }

    fun onPronounsChanged(value: String) {
        _uiState.update { 
            var newState = it.copy(pronouns = value)
            newState.copy(hasChanges = newState.hasAnyChanges())
        }
    }

    fun onHeadlineChanged(value: String) {
        _uiState.update { 
            var newState = it.copy(headline = value)
            newState.copy(hasChanges = newState.hasAnyChanges())
        }
    }

    fun onBioChanged(value: String) {
        _uiState.update { 
            var newState = it.copy(bio = value)
            newState.copy(hasChanges = newState.hasAnyChanges())
        }
    }

    fun onPhoneChanged(value: String) {
        _uiState.update { 
            var newState = it.copy(phone = value)
            newState.copy(hasChanges = newState.hasAnyChanges())
        }
    }

    fun onWhatsappChanged(value: String) {
        _uiState.update { 
            var newState = it.copy(whatsapp = value)
            newState.copy(hasChanges = newState.hasAnyChanges())
        }
    }

    /**
     * The website value is stored exactly as typed. The only processing of any text field happens
     * in saveProfile, where a blank value becomes null.
     */
    fun onWebsiteUrlChanged(value: String) {
        _uiState.update { 
            var newState = it.copy(websiteUrl = value)
            newState.copy(hasChanges = newState.hasAnyChanges())
        }
    }

    fun onInstagramChanged(value: String) {
        _uiState.update { 
            var newState = it.copy(instagram = value)
            newState.copy(hasChanges = newState.hasAnyChanges())
        }
    }

    fun onLocationChanged(value: String) {
        _uiState.update { 
            var newState = it.copy(location = value)
            newState.copy(hasChanges = newState.hasAnyChanges())
        }
    }

    fun onCompanyChanged(value: String) {
        _uiState.update { 
            var newState = it.copy(company = value)
            newState.copy(hasChanges = newState.hasAnyChanges())
        }
    }

    // ── Notification preferences handlers ──

    fun onMarketingOptInChanged(value: Boolean) {
        // Toggles use the same recompute as text fields. saveProfile always sends all three
        // preference flags together, whichever one changed.
        _uiState.update { 
            var newState = it.copy(marketingOptIn = value)
            newState.copy(hasChanges = newState.hasAnyChanges())
        }
    }

    fun onProductUpdatesChanged(value: Boolean) {
        _uiState.update { 
            var newState = it.copy(productUpdates = value)
            newState.copy(hasChanges = newState.hasAnyChanges())
        }
    }

    /**
     * A change here only marks the state. Nothing reaches the repository until saveProfile runs.
     */
    fun onSmsNotificationsChanged(value: Boolean) {
        _uiState.update { 
            var newState = it.copy(smsNotifications = value)
            newState.copy(hasChanges = newState.hasAnyChanges())
        }
    }
}
