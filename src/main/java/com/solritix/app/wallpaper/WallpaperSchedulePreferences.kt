/*
 * Stores the wallpaper rotation settings in one private SharedPreferences file. Three of those
 * settings (schedule active, switch mode and auto-apply) are also kept in StateFlows so they can
 * be observed. Each setter writes its keys through an editor with apply() and then sets the
 * matching flow value, so observers see the change at once while the disk write finishes in the
 * background. The rotation pool is stored as one string joined with "|||" next to an integer
 * index. The advance, peek, update and remove methods all read and rewrite that pair, and they
 * reduce the index modulo the pool size to keep it in range.
 */
package com.solritix.app.wallpaper

import android.content.Context
import android.content.SharedPreferences
import com.solritix.app.data.model.RotationOrderType
import com.solritix.app.data.model.WallpaperSwitchMode
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

/**
 * Hilt gives one shared instance in the singleton scope, so every collector observes the same
 * flows.
 */
@Singleton
class WallpaperSchedulePreferences @Inject constructor(
    @ApplicationContext context: Context
) {
    /**
     * This must be declared before the flow fields, because their initializers read from it in
     * declaration order.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * The value is read from disk once, at construction. Later changes reach the flow only through
     * this class's setters, not through other writes to the same file.
     */
    private val _isScheduleActive = MutableStateFlow(prefs.getBoolean(KEY_IS_SCHEDULE_ACTIVE, false))
    val isScheduleActive: StateFlow<Boolean> = _isScheduleActive.asStateFlow()

    /**
     * This calls getSwitchMode, so a missing or unreadable stored mode starts the flow at MANUAL.
     */
    private val _switchMode = MutableStateFlow(getSwitchMode())
    val switchModeFlow: StateFlow<WallpaperSwitchMode> = _switchMode.asStateFlow()

    private val _autoApplyEnabled = MutableStateFlow(prefs.getBoolean(KEY_AUTO_APPLY_ENABLED, false))
    val autoApplyEnabled: StateFlow<Boolean> = _autoApplyEnabled.asStateFlow()

    // ── Read ────────────────────────────────────────────────────────────────

    fun getCoupleId(): String? = prefs.getString(KEY_COUPLE_ID, null)

    /**
     * The mode is stored by enum name. A missing key, or a stored name that no constant matches,
     * falls back to MANUAL instead of throwing.
     */
    fun getSwitchMode(): WallpaperSwitchMode {
        val name = prefs.getString(KEY_SWITCH_MODE, null) ?: return WallpaperSwitchMode.MANUAL
        return try { WallpaperSwitchMode.valueOf(name) } catch (e: IllegalArgumentException) { WallpaperSwitchMode.MANUAL }
    }

    /**
     * Uses the same name-based decoding as getSwitchMode, with BOTH as the fallback.
     */
    fun getTarget(): WallpaperTarget {
        val name = prefs.getString(KEY_TARGET, null) ?: return WallpaperTarget.BOTH
        return try { WallpaperTarget.valueOf(name) } catch (e: IllegalArgumentException) { WallpaperTarget.BOTH }
    }


    /**
     * Returns 60 minutes when no schedule has stored an interval.
     */
    fun getIntervalMinutes(): Long = prefs.getLong(KEY_INTERVAL_MINUTES, DEFAULT_INTERVAL_MINUTES)

    /**
     * The raw index can be stale against the current pool, so readers reduce it modulo the pool
     * size.
     */
    fun getCurrentImageIndex(): Int = prefs.getInt(KEY_CURRENT_IMAGE_INDEX, 0)

    fun getLastSwitchMillis(): Long = prefs.getLong(KEY_LAST_SWITCH_MILLIS, 0L)

    /**
     * Reads the disk-backed flag directly, for callers that need the value without collecting
     * isScheduleActive.
     */
    fun isScheduleActiveSync(): Boolean = prefs.getBoolean(KEY_IS_SCHEDULE_ACTIVE, false)

    /**
     * Splits the joined string back into URLs and drops blank pieces, so "a|||b" gives [a, b] and
     * an empty stored string gives an empty list.
     */
    fun getWallpaperPool(): List<String> {
        val raw = prefs.getString(KEY_WALLPAPER_POOL, null) ?: return emptyList()
        return raw.split("|||").filter { it.isNotBlank() }
    }

    fun getActiveWallpaperId(): String? = prefs.getString(KEY_ACTIVE_WALLPAPER_ID, null)
    fun getActiveWallpaperLabel(): String? = prefs.getString(KEY_ACTIVE_WALLPAPER_LABEL, null)
    fun isMemorySwitchEnabled(): Boolean = prefs.getBoolean(KEY_MEMORY_SWITCH_ENABLED, false)
    fun isAutoApplyEnabled(): Boolean = prefs.getBoolean(KEY_AUTO_APPLY_ENABLED, false)


    fun isShuffleEnabled(): Boolean = prefs.getBoolean(KEY_SHUFFLE_ENABLED, false)

    /**
     * A missing or unmatched name falls back to SEQUENTIAL.
     */
    fun getOrderType(): RotationOrderType {
        val name = prefs.getString(KEY_ORDER_TYPE, null) ?: return RotationOrderType.SEQUENTIAL
        return try { RotationOrderType.valueOf(name) } catch (e: IllegalArgumentException) { RotationOrderType.SEQUENTIAL }
    }

    fun getLastAppliedWallpaperId(): String? = prefs.getString(KEY_LAST_APPLIED_WALLPAPER_ID, null)
    fun getLastAppliedImageUrl(): String? = prefs.getString(KEY_LAST_APPLIED_IMAGE_URL, null)

    /**
     * All schedule fields go into one editor, so they are applied together. The call also marks
     * the schedule active and stamps the switch time as now.
     */
    fun setTimeBasedSchedule(
        coupleId: String,
        wallpaperId: String,
        label: String?,
        imageUrls: List<String>,
        intervalMins: Long,
        target: WallpaperTarget = WallpaperTarget.BOTH,
        shuffle: Boolean = false,
        orderType: RotationOrderType = RotationOrderType.SEQUENTIAL,
        preserveIndex: Boolean = false
    ) {
        // Determine the starting image index:
        // If preserveIndex is true, keep the current index within the
        // bounds of the (possibly different) pool.
        // Otherwise reset to 0 for a fresh schedule.
        val startIndex = if (preserveIndex) {
            val saved = getCurrentImageIndex()
            // For example, a saved index of 7 with a new 3-image pool gives 7 % 3 = 1.
            if (imageUrls.isEmpty()) 0 else saved % imageUrls.size
        } else {
            0
        }

        // For RANDOM mode, shuffle the pool upfront so the first cycle
        // is already random
        val effectivePool = if (orderType == RotationOrderType.RANDOM || shuffle) {
            // shuffled() returns a new list. With preserveIndex, the kept index then points into
            // the shuffled order, so it may select a different image than before.
            imageUrls.shuffled()
        } else {
            imageUrls
        }

        // The shuffle flag is stored as true for RANDOM order as well as for an explicit shuffle,
        // which matches the condition used for effectivePool.
        prefs.edit()
            .putString(KEY_COUPLE_ID, coupleId)
            .putString(KEY_SWITCH_MODE, WallpaperSwitchMode.TIME_BASED.name)
            .putString(KEY_ACTIVE_WALLPAPER_ID, wallpaperId)
            .putString(KEY_ACTIVE_WALLPAPER_LABEL, label)
            .putString(KEY_WALLPAPER_POOL, effectivePool.joinToString("|||"))
            .putLong(KEY_INTERVAL_MINUTES, intervalMins)
            .putString(KEY_TARGET, target.name)
            .putInt(KEY_CURRENT_IMAGE_INDEX, startIndex)
            .putLong(KEY_LAST_SWITCH_MILLIS, System.currentTimeMillis())
            .putBoolean(KEY_IS_SCHEDULE_ACTIVE, true)
            .putBoolean(KEY_SHUFFLE_ENABLED, orderType == RotationOrderType.RANDOM || shuffle)
            .putString(KEY_ORDER_TYPE, orderType.name)
            .apply()
        // Auto-apply is not touched here, so its flow keeps its previous value.
        _isScheduleActive.value = true
        _switchMode.value = WallpaperSwitchMode.TIME_BASED
        Timber.d("TIME_BASED schedule set: interval=${intervalMins}min, pool=${effectivePool.size} images, orderType=$orderType, startIndex=$startIndex")
    }

    /**
     * Disabling switches the mode to MANUAL and deactivates the schedule. The stored pool,
     * interval and index stay in place.
     */
    fun setMemoryBasedMode(coupleId: String, enabled: Boolean) {
        prefs.edit()
            .putString(KEY_COUPLE_ID, coupleId)
            .putString(KEY_SWITCH_MODE, if (enabled) WallpaperSwitchMode.MEMORY_BASED.name else WallpaperSwitchMode.MANUAL.name)
            .putBoolean(KEY_MEMORY_SWITCH_ENABLED, enabled)
            .putBoolean(KEY_IS_SCHEDULE_ACTIVE, enabled)
            .apply()
        _isScheduleActive.value = enabled
        _switchMode.value = if (enabled) WallpaperSwitchMode.MEMORY_BASED else WallpaperSwitchMode.MANUAL
        Timber.d("MEMORY_BASED mode ${if (enabled) "enabled" else "disabled"}")
    }

    /**
     * Only the couple id and the auto-apply flag change; the schedule state and switch mode are
     * left alone.
     */
    fun setAutoApplyEnabled(coupleId: String, enabled: Boolean) {
        prefs.edit()
            .putString(KEY_COUPLE_ID, coupleId)
            .putBoolean(KEY_AUTO_APPLY_ENABLED, enabled)
            .apply()
        _autoApplyEnabled.value = enabled
        Timber.d("Auto-apply ${if (enabled) "enabled" else "disabled"}")
    }


    /**
     * Returns the index that was stored. An empty pool returns 0 and writes nothing. For example,
     * with 4 images, index 3 wraps to 0, and a stale index 9 becomes (9 + 1) % 4 = 2.
     */
    fun advanceImageIndex(): Int {
        val pool = getWallpaperPool()
        if (pool.isEmpty()) return 0
        val currentIndex = getCurrentImageIndex()
        val nextIndex = (currentIndex + 1) % pool.size

        val orderType = getOrderType()

        // When rotation cycle completes (back to index 0) in RANDOM mode,
        // reshuffle the pool so the next cycle has a fresh random order,
        // then start from index 0 again.
        if (nextIndex == 0 && orderType == RotationOrderType.RANDOM && pool.size > 1) {
            // The reshuffle happens only for the RANDOM order type, not when only the shuffle flag
            // was set. A pool of one image is skipped because shuffling it changes nothing. For
            // example, 3 images at index 2 wrap to 0 and get a new order.
            val reshuffled = pool.shuffled()
            prefs.edit()
                .putString(KEY_WALLPAPER_POOL, reshuffled.joinToString("|||"))
                .putInt(KEY_CURRENT_IMAGE_INDEX, 0)
                .putLong(KEY_LAST_SWITCH_MILLIS, System.currentTimeMillis())
                .apply()
            Timber.d("Rotation cycle complete — reshuffled pool for RANDOM mode (${pool.size} images)")
            return 0
        }

        // On the normal path the order is unchanged; only the index and the switch time are
        // updated.
        prefs.edit()
            .putInt(KEY_CURRENT_IMAGE_INDEX, nextIndex)
            .putLong(KEY_LAST_SWITCH_MILLIS, System.currentTimeMillis())
            .apply()
        Timber.d("Image index advanced: $currentIndex -> $nextIndex (pool size: ${pool.size})")
        return nextIndex
    }

    /**
     * Disabling only clears the flag and does not restore the earlier order. The flag and the
     * reshuffle are written by two separate apply() calls.
     */
    fun setShuffleEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_SHUFFLE_ENABLED, enabled).apply()

        if (enabled) {
            // Shuffle the existing pool and restart rotation from the
            // first image.
            val pool = getWallpaperPool()
            if (pool.size > 1) {
                // The order type is not changed, so later cycles are reshuffled by
                // advanceImageIndex only if the order type is RANDOM.
                val shuffled = pool.shuffled()
                prefs.edit()
                    .putString(KEY_WALLPAPER_POOL, shuffled.joinToString("|||"))
                    .putInt(KEY_CURRENT_IMAGE_INDEX, 0)
                    .apply()
            }
        }
    }

    /**
     * This also restamps the switch time, so applying an image counts as a switch.
     */
    fun recordApplied(wallpaperId: String, imageUrl: String) {
        prefs.edit()
            .putString(KEY_LAST_APPLIED_WALLPAPER_ID, wallpaperId)
            .putString(KEY_LAST_APPLIED_IMAGE_URL, imageUrl)
            .putLong(KEY_LAST_SWITCH_MILLIS, System.currentTimeMillis())
            .apply()
    }

    /**
     * Peeks at the current image without advancing. The modulo guards against a stale index; for
     * example, index 5 with 3 images reads pool[2].
     */
    fun getNextRotationImageUrl(): String? {
        val pool = getWallpaperPool()
        if (pool.isEmpty()) return null
        val index = getCurrentImageIndex() % pool.size
        return pool[index]
    }

    /**
     * The list is stored exactly as given and is not shuffled, even when shuffle is enabled. The
     * index is kept by modulo, so 4 with a new 3-image pool becomes 1.
     */
    fun updateWallpaperPool(imageUrls: List<String>) {
        val currentIndex = getCurrentImageIndex()
        val safeIndex = if (imageUrls.isEmpty()) 0 else currentIndex % imageUrls.size
        prefs.edit()
            .putString(KEY_WALLPAPER_POOL, imageUrls.joinToString("|||"))
            .putInt(KEY_CURRENT_IMAGE_INDEX, safeIndex)
            .apply()
        Timber.d("Wallpaper pool updated: ${imageUrls.size} images")
    }

    /**
     * Returns true only when at least one URL was actually removed. An empty list, or URLs that
     * are not in the pool, return false without writing.
     */
    fun removeFromRotationPool(urlsToRemove: List<String>): Boolean {
        if (urlsToRemove.isEmpty()) return false
        val currentPool = getWallpaperPool()
        val updatedPool = currentPool.filter { it !in urlsToRemove }
        if (updatedPool.size == currentPool.size) return false
        Timber.d("Removing ${currentPool.size - updatedPool.size} images from rotation pool")
        if (updatedPool.isEmpty()) {
            Timber.w("Rotation pool is now empty after removal, clearing schedule")
            // An empty pool ends the whole schedule, not just the pool.
            clearSchedule()
            return true
        }
        updateWallpaperPool(updatedPool)
        return true
    }

    /**
     * clear() removes every key in the file, including the couple id, the last-applied values and
     * auto-apply. The flows are then reset to the same defaults the getters use.
     */
    fun clearSchedule() {
        prefs.edit().clear().apply()
        _isScheduleActive.value = false
        _switchMode.value = WallpaperSwitchMode.MANUAL
        _autoApplyEnabled.value = false
        Timber.d("Wallpaper schedule cleared")
    }

    fun pauseSchedule() {
        // Pausing keeps the pool, index and mode, so resumeSchedule can continue from where the
        // rotation stopped.
        prefs.edit().putBoolean(KEY_IS_SCHEDULE_ACTIVE, false).apply()
        _isScheduleActive.value = false
        Timber.d("Wallpaper schedule paused")
    }

    fun resumeSchedule() {
        // With an empty pool, the call does nothing and the schedule stays inactive.
        val pool = getWallpaperPool()
        if (pool.isNotEmpty()) {
            prefs.edit().putBoolean(KEY_IS_SCHEDULE_ACTIVE, true).apply()
            _isScheduleActive.value = true
            Timber.d("Wallpaper schedule resumed")
        }
    }

    companion object {
        /**
         * All keys below live in this file. clearSchedule wipes it as a whole.
         */
        private const val PREFS_NAME = "hertz_wallpaper_schedule"

        private const val KEY_COUPLE_ID = "couple_id"
        private const val KEY_SWITCH_MODE = "switch_mode"
        private const val KEY_TARGET = "wallpaper_target"
        private const val KEY_INTERVAL_MINUTES = "interval_minutes"
        private const val KEY_CURRENT_IMAGE_INDEX = "current_image_index"
        private const val KEY_LAST_SWITCH_MILLIS = "last_switch_millis"
        private const val KEY_IS_SCHEDULE_ACTIVE = "is_schedule_active"
        private const val KEY_WALLPAPER_POOL = "wallpaper_pool"
        private const val KEY_ACTIVE_WALLPAPER_ID = "active_wallpaper_id"
        private const val KEY_ACTIVE_WALLPAPER_LABEL = "active_wallpaper_label"
        private const val KEY_MEMORY_SWITCH_ENABLED = "memory_switch_enabled"
        private const val KEY_AUTO_APPLY_ENABLED = "auto_apply_enabled"
        private const val KEY_LAST_MEMORY_WALLPAPER_ID = "last_memory_wallpaper_id"
        private const val KEY_SHUFFLED_POOL = "shuffled_pool"
        private const val KEY_SHUFFLE_ENABLED = "shuffle_enabled"
        private const val KEY_LAST_APPLIED_WALLPAPER_ID = "last_applied_wallpaper_id"
        private const val KEY_LAST_APPLIED_IMAGE_URL = "last_applied_image_url"
        private const val KEY_ORDER_TYPE = "order_type"

        /**
         * Used by getIntervalMinutes when no interval has been stored.
         */
        const val DEFAULT_INTERVAL_MINUTES = 60L

        /**
         * Each entry pairs an interval in minutes with its display label. For example, 1440 is 24
         * × 60 and 10080 is 7 × 1440.
         */
        val INTERVAL_OPTIONS = listOf(
            15L to "Every 15 min",
            30L to "Every 30 min",
            60L to "Every hour",
            120L to "Every 2 hours",
            360L to "Every 6 hours",
            720L to "Every 12 hours",
            1440L to "Every day",
            10080L to "Every week"
        )
    }
}
