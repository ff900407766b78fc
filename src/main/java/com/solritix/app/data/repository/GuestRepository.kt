package com.solritix.app.data.repository

import com.solritix.app.data.local.GuestSessionManager
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.safeApiCall
import com.solritix.app.data.remote.api.HertzApi
import com.solritix.app.data.remote.dto.GuestTrackRequest
import com.squareup.moshi.Moshi
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Guest Repository — tracks anonymous user behavior silently in the background.
 *
 * Tracking happens via fire-and-forget API calls that do NOT block the UI.
 * If any tracking call fails, it is silently logged and ignored.
 * Events are only sent while the app is in guest mode.
 */
@Singleton
class GuestRepository @Inject constructor(
    private val api: HertzApi,
    private val moshi: Moshi,
    private val guestSessionManager: GuestSessionManager,
) {
    // Use SupervisorJob so one failing tracking call doesn't cancel the scope
    private val trackingScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Track a wallpaper view event. Fire-and-forget: never blocks the UI.
     * Safe to call from any coroutine context — the actual network call runs on IO dispatcher.
     */
    fun trackWallpaperView(assetId: String, title: String? = null) {
        // Guest mode is checked only here, at call time. A request already launched is still sent
        // if the mode changes.
        if (!guestSessionManager.isGuestMode()) return
        val base = mapOf("assetId" to assetId)
        // A null title is left out of the map rather than sent, because metadata values must be
        // non-null strings.
        track("wallpaper_view", metadata = title?.let { base + ("title" to it) } ?: base)
    }

    /**
     * Track a wallpaper set event.
     */
    fun trackWallpaperSet(assetId: String, target: String) {
        if (!guestSessionManager.isGuestMode()) return
        track("wallpaper_set", metadata = mapOf("assetId" to assetId, "target" to target))
    }

    /**
     * Track a search event.
     */
    fun trackSearch(query: String) {
        if (!guestSessionManager.isGuestMode()) return
        track("search", metadata = mapOf("query" to query))
    }

    /**
     * Track a browse event, optionally with the browsed category.
     */
    fun trackBrowse(category: String? = null) {
        if (!guestSessionManager.isGuestMode()) return
        val meta = mutableMapOf<String, String>()
        category?.let { meta["category"] = it }
        // With no category this sends an empty map, while session_start sends null metadata.
        track("browse", metadata = meta)
    }

    /**
     * Track a session start event.
     */
    fun trackSessionStart() {
        if (!guestSessionManager.isGuestMode()) return
        track("session_start")
    }

    /**
     * Core tracking method — builds a GuestTrackRequest and sends it to the backend.
     * Runs on IO dispatcher.
     */
    private fun track(
        action: String,
        metadata: Map<String, String>? = null,
    ) {
        // Each event is its own coroutine on the IO dispatcher, so two quick calls may reach the
        // backend in either order.
        trackingScope.launch {
            try {
                // Guest info is read when the coroutine runs, not when the event was requested.
                // Missing keys become null fields.
                val info = guestSessionManager.getGuestInfo()
                val request = GuestTrackRequest(
                    deviceId = guestSessionManager.getDeviceId(),
                    deviceFingerprint = guestSessionManager.getDeviceFingerprint(),
                    ipAddress = info["ip_address"],
                    country = info["country"],
                    city = info["city"],
                    deviceModel = info["device_model"],
                    osVersion = info["os_version"],
                    appVersion = info["app_version"],
                    platform = "android",
                    action = action,
                    metadata = metadata,
                )
                val result = safeApiCall(moshi) { api.trackGuestActivity(request) }
                when (result) {
                    is ApiResult.Success -> {
                        Timber.d("Guest tracking: $action tracked successfully")
                        // Last-active is updated only after the backend accepts the event. Errors
                        // and exceptions leave it unchanged.
                        guestSessionManager.updateLastActive()
                    }
                    is ApiResult.Error -> {
                        Timber.w("Guest tracking: $action failed (${result.code}): ${result.message}")
                    }
                    is ApiResult.Exception -> {
                        Timber.w(result.throwable, "Guest tracking: $action exception")
                    }
                }
            } catch (e: Exception) {
                // Silent failure — tracking must never crash the app
                Timber.w(e, "Guest tracking: $action failed silently")
            }
        }
    }

    /**
     * Fetch the IP address via GuestSessionManager and then track session start.
     */
    fun initializeGuestSession() {
        if (!guestSessionManager.isGuestMode()) return
        trackingScope.launch {
            // fetchIpAddress runs to completion before trackSessionStart, so the session_start
            // request reads guest info after that call rather than racing it. If it throws,
            // session_start is not sent.
            guestSessionManager.fetchIpAddress()
            trackSessionStart()
        }
    }
}
