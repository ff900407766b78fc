package com.solritix.app.wallpaper.sync

import android.content.Context
import com.solritix.app.data.local.SessionManager
import com.solritix.app.wallpaper.engine.VisualLayerState
import com.squareup.moshi.Moshi
import dagger.hilt.android.qualifiers.ApplicationContext
import java.security.SecureRandom
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Manages real-time synchronization of visual layers between two users.
 *
 * Partner updates are fetched by polling every ~2 seconds while connected.
 */
@Singleton
class VisualLayerSyncManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val sessionManager: SessionManager,
    private val moshi: Moshi
) {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope and the other launched jobs.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // ── State ───────────────────────────────────────────────────────────────────

    private val _syncState = MutableStateFlow(SyncState.DISCONNECTED)
    val syncState: StateFlow<SyncState> = _syncState.asStateFlow()

    /**
     * With replay 0, late collectors miss earlier updates. Up to 10 emissions are buffered, then
     * emit suspends, so a slow collector holds up the polling loop.
     */
    private val _incomingUpdates = MutableSharedFlow<VisualLayerState>(replay = 0, extraBufferCapacity = 10)
    val incomingUpdates: SharedFlow<VisualLayerState> = _incomingUpdates.asSharedFlow()

    private var pollingJob: Job? = null
    private var linkedPartnerId: String? = null
    private var lastSyncTimestamp: Long = 0L
    private val pollingIntervalMs = 2000L // 2 seconds for near-realtime
    private var syncRoomId: String? = null
    private val secureRandom = SecureRandom()

    // ── Local layer cache ───────────────────────────────────────────────────────

    /** Cache of local layer states keyed by layerId */
    private val localLayerStates = mutableMapOf<String, VisualLayerState>()

    // ── Partner linking ─────────────────────────────────────────────────────────

    /**
     * Generate a random link code to share with partner.
     */
    suspend fun generateLinkCode(): Result<String> {
        return try {
            val code = generateRandomCode()
            _syncState.value = SyncState.WAITING_FOR_PARTNER
            Result.success(code)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Join a partner's session using their link code.
     */
    suspend fun joinWithCode(code: String): Result<Unit> {
        return try {
            _syncState.value = SyncState.CONNECTING
            delay(1000) // Simulate network
            
            // Both ids are derived from the code, e.g. "K7M2PQ" gives "partner_K7M2PQ" and
            // "room_K7M2PQ".
            linkedPartnerId = "partner_$code"
            syncRoomId = "room_$code"
            // CONNECTED must be set before startPolling, because the loop checks it on entry and
            // would exit at once otherwise.
            _syncState.value = SyncState.CONNECTED
            
            // Start polling
            startPolling()
            
            Result.success(Unit)
        } catch (e: Exception) {
            // Any exception, including cancellation during the delay, resets to DISCONNECTED and
            // comes back as a failed Result.
            _syncState.value = SyncState.DISCONNECTED
            Result.failure(e)
        }
    }

    /**
     * Disconnect from partner and stop syncing.
     */
    fun disconnect() {
        pollingJob?.cancel()
        pollingJob = null
        linkedPartnerId = null
        syncRoomId = null
        // Clearing the cache means a later session starts empty.
        localLayerStates.clear()
        _syncState.value = SyncState.DISCONNECTED
    }

    // ── Send updates ────────────────────────────────────────────────────────────

    /**
     * Send a layer state update to the partner.
     */
    suspend fun sendLayerUpdate(state: VisualLayerState) {
        // Outside CONNECTED the update is dropped without being cached or uploaded.
        if (_syncState.value != SyncState.CONNECTED) return

        // Update local cache
        localLayerStates[state.layerId] = state

        // Push to backend
        scope.launch {
            try {
                uploadState(state)
            } catch (e: Exception) {
                // Upload failures are ignored
            }
        }
    }

    /**
     * Send a batch of layer updates.
     */
    suspend fun sendBatchUpdate(states: List<VisualLayerState>) {
        if (_syncState.value != SyncState.CONNECTED) return

        for (state in states) {
            localLayerStates[state.layerId] = state
        }

        scope.launch {
            try {
                uploadBatchStates(states)
            } catch (e: Exception) {
                // Upload failures are ignored
            }
        }
    }

    // ── Receive updates ─────────────────────────────────────────────────────────

    /**
     * Fetch partner's latest updates and emit them to [incomingUpdates].
     */
    private suspend fun fetchPartnerUpdates() {
        // No room means no join yet or already disconnected, so nothing is fetched.
        val roomId = syncRoomId ?: return
        
        try {
            val updates = downloadPartnerStates(roomId)
            
            for (update in updates) {
                _incomingUpdates.emit(update)
            }
            
            // Set only after every update has been emitted.
            lastSyncTimestamp = System.currentTimeMillis()
            if (_syncState.value == SyncState.RECONNECTING) {
                _syncState.value = SyncState.CONNECTED
            }
        } catch (e: Exception) {
            // The polling loop keeps running; a later successful fetch restores CONNECTED
            if (_syncState.value == SyncState.CONNECTED) {
                _syncState.value = SyncState.RECONNECTING
            }
        }
    }

    /**
     * Start continuous polling for partner updates.
     */
    private fun startPolling() {
        // Cancels any earlier loop so only one poller runs.
        pollingJob?.cancel()
        pollingJob = scope.launch {
            // Polling continues while the state is CONNECTED or RECONNECTING. A failed fetch moves
            // it to RECONNECTING, and the next successful fetch moves it back to CONNECTED.
            while (isActive && (_syncState.value == SyncState.CONNECTED ||
                    _syncState.value == SyncState.RECONNECTING)) {
                fetchPartnerUpdates()
                delay(pollingIntervalMs)
            }
        }
    }

    // ── Helpers ─────────────────────────────────────────────────────────────────

    private fun generateRandomCode(): String {
        val chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        // The 32-symbol alphabet leaves out I, O, 0 and 1. Six picks give 32^6 = 1,073,741,824
        // possible codes.
        return (1..6).map { chars[secureRandom.nextInt(chars.length)] }.joinToString("")
    }

    // ── Network stubs ───────────────────────────────────────────────────────────

    private suspend fun uploadState(state: VisualLayerState) {
    }

    private suspend fun uploadBatchStates(states: List<VisualLayerState>) {
    }

    private suspend fun downloadPartnerStates(roomId: String): List<VisualLayerState> {
        return emptyList()
    }
}
