package com.solritix.app.data.local

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.URL
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Guest Mode Session Manager
 * 
 * Manages anonymous browsing sessions with:
 * - Persistent device tracking (shared-devicefingerprinting)
 * - IP address detection and caching
 * - Location/country detection
 * - OS/device metadata collection
 * 
 * All data is stored in regular SharedPreferences (not encrypted).
 */
@Singleton
class GuestSessionManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * The preferences file is opened on first use rather than when the singleton is built.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    companion object {
        private const val PREFS_NAME = "hertz_guest_session"
        private const val KEY_IS_GUEST_MODE = "is_guest_mode"
        private const val KEY_DEVICE_ID = "guest_device_id"
        private const val KEY_IP_ADDRESS = "ip_address"
        private const val KEY_LOCATION_COUNTRY = "location_country"
        private const val KEY_LOCATION_CITY = "location_city"
        private const val KEY_IP_FETCHED_AT = "ip_fetched_at"
        private const val KEY_FIRST_SEEN = "first_seen"
        private const val KEY_LAST_ACTIVE = "last_active"
        /**
         * 6 × 60 × 60 × 1000 = 21,600,000 ms.
         */
        private const val IP_CACHE_DURATION_MS = 6 * 60 * 60 * 1000L  // 6 hours
    }

    // ─── Guest Mode State ────────────────────────────────────────────────────

    /**
     * Check if guest mode is currently active.
     */
    fun isGuestMode(): Boolean {
        return prefs.getBoolean(KEY_IS_GUEST_MODE, false)
    }

    /**
     * Set guest mode state.
     */
    fun setGuestMode(value: Boolean) {
        prefs.edit().putBoolean(KEY_IS_GUEST_MODE, value).apply()
        if (value) {
            // Zero means "never set", so first_seen is written once and later activations keep the
            // original time.
            if (prefs.getLong(KEY_FIRST_SEEN, 0) == 0L) {
                prefs.edit().putLong(KEY_FIRST_SEEN, System.currentTimeMillis()).apply()
            }
            updateLastActive()
        }
    }

    // ─── Device ID ───────────────────────────────────────────────────────────

    /**
     * Get or generate a persistent device ID for shared device tracking.
     * Uses the Android ID when usable, otherwise an app-generated UUID.
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(): String {
        // Check for existing persistent ID
        var deviceId = prefs.getString(KEY_DEVICE_ID, null)
        
        // An empty stored value counts as missing and is replaced. Once a nonempty ID is stored,
        // it is returned unchanged on every later call, even if the Android ID changes.
        if (deviceId.isNullOrEmpty()) {
            // Try to get Android ID
            val androidId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            
            // "9774d56d682e549c" is a well-known non-unique Android ID
            deviceId = if (!androidId.isNullOrEmpty() && androidId != "9774d56d682e549c") {
                // Unique Android ID found
                "android_${androidId}"
            } else {
                // Fallback: generate persistent UUID
                val uuid = UUID.randomUUID().toString()
                "uuid_${uuid}"
            }
            
            // Persist the device ID
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply()
            // Only the first 12 characters go to the log, which covers the prefix and a few ID
            // characters.
            Timber.d("GuestSession: Device ID initialized: ${deviceId.take(12)}...")
        }
        
        return deviceId
    }

    // ─── IP Address Detection ─────────────────────────────────────────────────

    /**
     * Get cached IP address (no refresh).
     */
    fun getCachedIpAddress(): String? = prefs.getString(KEY_IP_ADDRESS, null)

    /**
     * Get location country (cached).
     */
    fun getLocationCountry(): String? = prefs.getString(KEY_LOCATION_COUNTRY, null)

    /**
     * Get location city (cached).
     */
    fun getLocationCity(): String? = prefs.getString(KEY_LOCATION_CITY, null)

    /**
     * Fetch and cache IP address asynchronously.
     * Call this when network is available.
     */
    suspend fun fetchIpAddress(): String? = withContext(Dispatchers.IO) {
        // Check cache first
        val cached = prefs.getString(KEY_IP_ADDRESS, null)
        // The default of 0 makes a cached IP with no timestamp look decades old, so it counts as
        // expired.
        val fetchedAt = prefs.getLong(KEY_IP_FETCHED_AT, 0)
        // The cache is used only when it is nonempty and younger than 6 hours. For example, a
        // value fetched 5 hours ago is returned without any network call.
        if (!cached.isNullOrEmpty() && System.currentTimeMillis() - fetchedAt < IP_CACHE_DURATION_MS) {
            return@withContext cached
        }

        try {
            // The sources are tried in order, and the next one only when the previous returns
            // null. tryFetchIp catches its own errors, so one failing source does not reach the
            // outer catch.
            val ip = tryFetchIp("https://api.ipify.org")
                ?: tryFetchIp("https://checkip.amazonaws.com")
                ?: tryFetchIp("https://icanhazip.com")
            
            // Geolocation runs only after a fresh, nonempty fetch. A cache hit never refreshes
            // country or city.
            if (!ip.isNullOrEmpty()) {
                prefs.edit()
                    .putString(KEY_IP_ADDRESS, ip)
                    .putLong(KEY_IP_FETCHED_AT, System.currentTimeMillis())
                    .apply()
                Timber.d("GuestSession: IP address fetched: ${ip.take(8)}...")
                
                // Also try to get location
                fetchLocationFromIp(ip)
            }
            
            ip ?: cached
        } catch (e: Exception) {
            Timber.w(e, "GuestSession: Failed to fetch IP address")
            // This may be null, or a value older than 6 hours.
            cached // Return stale cache on failure
        }
    }

    /**
     * Get location info (country, city) if available.
     */
    fun getLocationInfo(): LocationInfo? {
        val country = getLocationCountry()
        val city = getLocationCity()
        // Returns null only when both are missing. countryCode is never stored, so it is always
        // null here.
        return if (country != null || city != null) {
            LocationInfo(country, city)
        } else null
    }

    // ─── Last Active ──────────────────────────────────────────────────────────

    /**
     * Update the last active timestamp.
     */
    fun updateLastActive() {
        prefs.edit().putLong(KEY_LAST_ACTIVE, System.currentTimeMillis()).apply()
    }

    /**
     * Get guest session metadata.
     */
    fun getGuestInfo(): Map<String, String> {
        // Missing optional values leave their key out rather than mapping it to an empty string.
        // device_id is always present, and reading it may generate and persist one.
        return buildMap {
            put("device_id", getDeviceId())
            getCachedIpAddress()?.let { put("ip_address", it) }
            getLocationCountry()?.let { put("country", it) }
            getLocationCity()?.let { put("city", it) }
            put("device_model", "${Build.MANUFACTURER} ${Build.MODEL}")
            put("os_version", "Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})")
            try {
                // A null versionName and a failed lookup both produce "1.0.0".
                put("app_version", context.packageManager
                    .getPackageInfo(context.packageName, 0).versionName ?: "1.0.0")
            } catch (e: Exception) {
                put("app_version", "1.0.0")
            }
        }
    }

    /**
     * Get device fingerprint.
     */
    fun getDeviceFingerprint(): String {
        // Fields are joined with "|". Calling this may create and persist the device ID.
        return "${Build.MANUFACTURER}|${Build.MODEL}|${Build.VERSION.SDK_INT}|${getDeviceId()}"
    }

    /**
     * Deactivate guest mode.
     */
    fun clearGuestData() {
        // Note: We intentionally keep device ID and IP for tracking continuity
        // Only clear the guest mode flag
        prefs.edit().putBoolean(KEY_IS_GUEST_MODE, false).apply()
        // first_seen and last_active also survive, so a later activation keeps the original
        // first_seen.
        Timber.d("GuestSession: Guest mode deactivated (device ID preserved for tracking)")
    }

    // ─── Private Helpers ──────────────────────────────────────────────────────

    private fun tryFetchIp(url: String): String? {
        return try {
            val response = URL(url).readBytes()
            String(response, Charsets.UTF_8).trim().takeIf {
                // An empty reply, or anything longer than 45 characters, the longest textual IPv6
                // form, counts as no result, so the next source is tried.
                it.isNotEmpty() && it.length <= 45 // Max IPv6 length
            }
        } catch (_: Exception) {
            null
        }
    }

    private suspend fun fetchLocationFromIp(ip: String) {
        withContext(Dispatchers.IO) {
            try {
                val url = URL("http://ip-api.com/json/$ip?fields=country,city,countryCode")
                val response = String(url.readBytes(), Charsets.UTF_8)
                
                // Parse simple JSON response
                val country = extractJsonField(response, "country")
                val city = extractJsonField(response, "city")
                // countryCode is only logged and never stored.
                val countryCode = extractJsonField(response, "countryCode")
                
                // A field missing from the response keeps the previously stored value instead of
                // clearing it.
                prefs.edit()
                    .putString(KEY_LOCATION_COUNTRY, country ?: getLocationCountry())
                    .putString(KEY_LOCATION_CITY, city ?: getLocationCity())
                    .apply()
                
                Timber.d("GuestSession: IP location: $city, $country ($countryCode)")
            } catch (e: Exception) {
                Timber.w(e, "GuestSession: IP geolocation failed")
            }
        }
    }

    private fun extractJsonField(json: String, field: String): String? {
        // The quotes around the name keep "country" from matching "countryCode". Only nonempty
        // string values without quotes inside them match; anything else gives null.
        val pattern = """\"$field\"\s*:\s*\"([^\"]+)\"""".toRegex()
        return pattern.find(json)?.groupValues?.get(1)
    }

    /**
     * Location information data class.
     */
    data class LocationInfo(
        val country: String? = null,
        val city: String? = null,
        val countryCode: String? = null
    )
}
