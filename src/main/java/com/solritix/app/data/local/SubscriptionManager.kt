/*
 * Keeps the user's premium flag and plan details in a private SharedPreferences file, and mirrors
 * the flag and plan slug in StateFlows that observers can collect. updateStatus writes every field
 * plus a check timestamp, then pushes the new values to the flows. clear wipes the file and resets
 * the flows to false and null. The limit and tier getters read the in-memory flag, while plan name
 * and expiry are read from storage on each call. needsRefresh compares the stored timestamp with
 * the clock so callers can decide when to fetch the status again.
 */
package com.solritix.app.data.local

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

/**
 * Manages local subscription state with access limit enforcement.
 *
 * Free tier: 2 wallpapers, 3 memory images.
 * Premium tier: 50 wallpapers, 10 memory images.
 *
 * State is persisted to SharedPreferences.
 */
@Singleton
class SubscriptionManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Seeded from storage when the object is built, so the last saved flag is visible before any
     * refresh; prefs is declared above, so its lazy delegate already exists here.
     */
    private val _isPremium = MutableStateFlow(loadPremiumStatus())
    val isPremium: StateFlow<Boolean> = _isPremium.asStateFlow()

    private val _planSlug = MutableStateFlow(prefs.getString(KEY_PLAN_SLUG, null))
    val planSlug: StateFlow<String?> = _planSlug.asStateFlow()

    fun needsRefresh(): Boolean {
        // A missing timestamp reads as 0, so before the first updateStatus (or after clear) a
        // refresh is always due.
        val lastCheckedAt = prefs.getLong(KEY_LAST_CHECKED, 0)
        // Example: a check saved 61 minutes ago gives 3,660,000 ms, which exceeds 3,600,000 ms, so
        // this returns true.
        return System.currentTimeMillis() - lastCheckedAt > REFRESH_INTERVAL_MS
    }

    fun updateStatus(
        isPremiumActive: Boolean,
        planSlug: String? = null,
        planName: String? = null,
        interval: String? = null,
        expiresAt: String? = null
    ) {
        // A null string removes that key. apply() persists asynchronously, and the flows below
        // change without waiting for the disk write.
        prefs.edit()
            .putBoolean(KEY_IS_PREMIUM, isPremiumActive)
            .putString(KEY_PLAN_SLUG, planSlug)
            .putString(KEY_PLAN_NAME, planName)
            .putString(KEY_INTERVAL, interval)
            .putString(KEY_EXPIRES_AT, expiresAt)
            .putLong(KEY_LAST_CHECKED, System.currentTimeMillis())
            .apply()
        _isPremium.value = isPremiumActive
        _planSlug.value = planSlug
        Timber.d("Subscription status updated: premium=$isPremiumActive, plan=$planSlug")
    }

    // Entitlement checks used for gating features

    fun getWallpaperLimit(): Int = if (_isPremium.value) PREMIUM_WALLPAPER_LIMIT else FREE_WALLPAPER_LIMIT

    fun getMemoryImageLimit(): Int = if (_isPremium.value) PREMIUM_MEMORY_IMAGE_LIMIT else FREE_MEMORY_IMAGE_LIMIT

    fun canAccessPremiumWallpapers(): Boolean = _isPremium.value

    fun getTierName(): String = if (_isPremium.value) "Premium" else "Free"

    fun getPlanName(): String? = prefs.getString(KEY_PLAN_NAME, null)

    fun getExpiresAt(): String? = prefs.getString(KEY_EXPIRES_AT, null)

    /**
     * Also removes the check timestamp, so needsRefresh returns true afterwards.
     */
    fun clear() {
        prefs.edit().clear().apply()
        _isPremium.value = false
        _planSlug.value = null
        Timber.d("Subscription data cleared")
    }

    private fun loadPremiumStatus(): Boolean = prefs.getBoolean(KEY_IS_PREMIUM, false)

    companion object {
        const val FREE_WALLPAPER_LIMIT = 2
        const val PREMIUM_WALLPAPER_LIMIT = 50
        const val FREE_MEMORY_IMAGE_LIMIT = 3
        const val PREMIUM_MEMORY_IMAGE_LIMIT = 10

        private const val PREFS_NAME = "hertz_subscription"
        private const val KEY_IS_PREMIUM = "is_premium"
        private const val KEY_PLAN_SLUG = "plan_slug"
        private const val KEY_PLAN_NAME = "plan_name"
        private const val KEY_INTERVAL = "interval"
        private const val KEY_EXPIRES_AT = "expires_at"
        private const val KEY_LAST_CHECKED = "last_checked"

        // Check subscription at most once per hour
        private const val REFRESH_INTERVAL_MS = 60L * 60 * 1000
    }
}
