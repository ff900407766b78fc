package com.solritix.app.wallpaper

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.solritix.app.data.model.RotationOrderType
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Schedules wallpaper rotation and sync via WorkManager.
 *
 * ## Features
 *
 * 1. **TIME_BASED Rotation**: Rotates through a pool of wallpapers
 *    at a configurable interval.
 *
 * 2. **Couple Auto-Sync**: Runs an immediate sync and a periodic
 *    background sync every 30 min.
 *
 * 3. **MEMORY_BASED Mode**: When triggered, enqueues work that applies
 *    the memory's wallpaper to the stored target.
 *
 * ## Known Limitations
 * - WorkManager minimum periodic interval is 15 min, so shorter
 *   rotation intervals are raised to 15 min.
 *
 * @see WallpaperRotationWorker
 * @see CoupleWallpaperSyncWorker
 * @see MemoryWallpaperWorker
 * @see WallpaperCacheSyncWorker
 */
@Singleton
class WallpaperScheduler @Inject constructor(
    @ApplicationContext private val context: Context,
    private val schedulePrefs: WallpaperSchedulePreferences,
    private val imageCache: WallpaperImageCache
) {

    /**
     * Resolved on first scheduling call, not when the singleton is constructed.
     */
    private val workManager: WorkManager by lazy {
        WorkManager.getInstance(context)
    }

    // ═══════════════════════════════════════════════════════════════════
    //  TIME-BASED ROTATION
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Start time-based wallpaper rotation with the given image pool.
     *
     * The configuration is persisted to [WallpaperSchedulePreferences],
     * then an immediate run and a periodic run are enqueued, and cache
     * sync is enabled.
     */
    fun startTimeBasedRotation(
        coupleId: String,
        wallpaperId: String,
        label: String?,
        imageUrls: List<String>,
        intervalMins: Long,
        target: WallpaperTarget = WallpaperTarget.BOTH,
        orderType: RotationOrderType = RotationOrderType.SEQUENTIAL,
        preserveIndex: Boolean = false
    ) {
        // Returns before anything is persisted or enqueued, so an empty pool never replaces a
        // stored schedule.
        if (imageUrls.isEmpty()) {
            Timber.w("Cannot start rotation with empty image pool")
            return
        }

        // Persist configuration
        schedulePrefs.setTimeBasedSchedule(
            coupleId = coupleId,
            wallpaperId = wallpaperId,
            label = label,
            imageUrls = imageUrls,
            intervalMins = intervalMins,
            target = target,
            orderType = orderType,
            preserveIndex = preserveIndex
        )

        // Prefs keep the requested value while the work uses the clamped one: 5 becomes 15, 60
        // stays 60.
        val effectiveInterval = maxOf(intervalMins, MIN_PERIODIC_MINUTES)

        // Shared by the immediate and periodic requests, so rotation also runs offline.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.NOT_REQUIRED) // Rotation needs no network
            .build()

        // ── 1. Immediate first-fire ──
        val immediateWork = OneTimeWorkRequestBuilder<WallpaperRotationWorker>()
            .addTag(TAG_ROTATION)
            .setConstraints(constraints)
            .build()

        // ── 2. Periodic repeat ──
        val periodicWork = PeriodicWorkRequestBuilder<WallpaperRotationWorker>(
            effectiveInterval, TimeUnit.MINUTES
        )
            .addTag(TAG_ROTATION)
            .setConstraints(constraints)
            .setInitialDelay(effectiveInterval, TimeUnit.MINUTES)
            .build()

        // The one-shot run has its own unique name, so REPLACE here cancels only a pending
        // first-fire and never the periodic chain. The periodic request's initial delay equals the
        // interval, so the first periodic run lands one interval after this one instead of right
        // beside it.
        workManager.enqueueUniqueWork(
            "${WORK_ROTATION}_immediate",
            ExistingWorkPolicy.REPLACE,
            immediateWork
        )
        // UPDATE changes an existing periodic request in place, so repeated starts or interval
        // changes never leave two rotation chains.
        workManager.enqueueUniquePeriodicWork(
            WORK_ROTATION,
            ExistingPeriodicWorkPolicy.UPDATE,
            periodicWork
        )

        Timber.i("TIME_BASED rotation started: interval=${effectiveInterval}min, pool=${imageUrls.size}")

        // Also keep the image cache in sync
        enableCacheSync(coupleId)
    }

    /**
     * Stop time-based wallpaper rotation and cancel all scheduled rotation work.
     *
     * If [clearPrefs] is true, the stored schedule is cleared;
     * otherwise it is only paused.
     */
    fun stopTimeBasedRotation(clearPrefs: Boolean = false) {
        // Cancels by both unique names and by tag, so rotation work enqueued under any name with
        // this tag is also stopped.
        workManager.cancelUniqueWork(WORK_ROTATION)
        workManager.cancelUniqueWork("${WORK_ROTATION}_immediate")
        workManager.cancelAllWorkByTag(TAG_ROTATION)

        // Clearing drops the pool and settings; pausing keeps them so rotation can be started
        // again from the stored values.
        if (clearPrefs) {
            schedulePrefs.clearSchedule()
        } else {
            // Pause: mark inactive without clearing the schedule
            schedulePrefs.pauseSchedule()
        }

        Timber.i("TIME_BASED rotation stopped (clearPrefs=$clearPrefs)")
    }

    /**
     * Remove images of a deleted memory from the rotation pool.
     *
     * If rotation pool becomes empty after removal, rotation is stopped
     * automatically with prefs cleared.
     *
     * @param memoryImageUrls List of image URLs from the deleted memory
     * @return true if rotation was stopped (pool became empty)
     */
    fun removeMemoryFromRotationPool(memoryImageUrls: List<String>): Boolean {
        // Empty input leaves prefs untouched and reports that rotation was not stopped.
        if (memoryImageUrls.isEmpty()) return false

        // Only a real change to the pool can stop rotation; true is returned only when the pool
        // ends up empty.
        val modified = schedulePrefs.removeFromRotationPool(memoryImageUrls)
        if (modified) {
            val remainingUrls = schedulePrefs.getWallpaperPool()
            if (remainingUrls.isEmpty()) {
                Timber.w("Rotation pool empty after memory deletion, stopping rotation")
                stopTimeBasedRotation(clearPrefs = true)
                return true
            } else {
                Timber.d("Memory images removed from rotation pool, continuing with remaining images")
            }
        }
        return false
    }

    /**
     * Update the rotation interval without changing the image pool.
     *
     * Reschedules rotation with the stored pool and the new interval,
     * replacing the existing periodic schedule via
     * [WorkManager.enqueueUniquePeriodicWork] with [ExistingPeriodicWorkPolicy.UPDATE].
     */
    fun updateRotationInterval(intervalMins: Long) {
        // Without a stored couple or active wallpaper nothing is rescheduled, and the new interval
        // is not persisted either.
        val coupleId = schedulePrefs.getCoupleId() ?: return
        val wallpaperId = schedulePrefs.getActiveWallpaperId() ?: return
        val pool = schedulePrefs.getWallpaperPool()

        // An empty pool would make startTimeBasedRotation return without saving anything.
        if (pool.isEmpty()) {
            // No pool to rotate — nothing to schedule
            return
        }

        // Re-schedule with new interval — preserve the stored index
        startTimeBasedRotation(
            coupleId = coupleId,
            wallpaperId = wallpaperId,
            label = schedulePrefs.getActiveWallpaperLabel(),
            imageUrls = pool,
            intervalMins = intervalMins,
            target = schedulePrefs.getTarget(),
            orderType = schedulePrefs.getOrderType(),
            preserveIndex = true // Resume from where user left off
        )
    }

    // ═══════════════════════════════════════════════════════════════════
    //  COUPLE AUTO-SYNC
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Enable automatic wallpaper synchronization between couple partners.
     *
     * Enqueues an immediate [CoupleWallpaperSyncWorker] run and a periodic
     * one every 30 min (WorkManager cannot run periodic work more often
     * than every 15 min). Both require a network connection.
     * Cache sync is enabled as well.
     */
    fun enableCoupleSync(coupleId: String, target: WallpaperTarget = WallpaperTarget.BOTH) {
        // Persisted before any work is enqueued, so the flag is set even if enqueueing later
        // fails.
        schedulePrefs.setAutoApplyEnabled(coupleId, true)

        // Both runs wait for connectivity; the immediate one may be delayed until a network is
        // available.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // ── 1. Immediate first-fire (fast-forward to latest state) ──
        val immediateSync = OneTimeWorkRequestBuilder<CoupleWallpaperSyncWorker>()
            .addTag(TAG_COUPLE_SYNC)
            .setConstraints(constraints)
            .setInputData(workDataOf("target" to target.name))
            .build()

        // ── 2. Periodic background poller (catch-up path) ──
        val periodicSync = PeriodicWorkRequestBuilder<CoupleWallpaperSyncWorker>(
            COUPLE_SYNC_INTERVAL_MINUTES, TimeUnit.MINUTES
        )
            .addTag(TAG_COUPLE_SYNC)
            .setConstraints(constraints)
            .setInputData(workDataOf("target" to target.name))
            .setInitialDelay(COUPLE_SYNC_INTERVAL_MINUTES, TimeUnit.MINUTES)
            .build()

        // The target travels as the enum name under the "target" key; renaming a WallpaperTarget
        // constant changes that string.
        workManager.enqueueUniqueWork(
            "${WORK_COUPLE_SYNC}_immediate",
            ExistingWorkPolicy.REPLACE,
            immediateSync
        )
        // UPDATE swaps in the new input data, so a later call with a different target changes what
        // the periodic run receives.
        workManager.enqueueUniquePeriodicWork(
            WORK_COUPLE_SYNC,
            ExistingPeriodicWorkPolicy.UPDATE,
            periodicSync
        )

        Timber.i("Couple auto-apply sync enabled for couple $coupleId")

        // Also ensure unified cache sync is active
        enableCacheSync(coupleId)
    }

    /**
     * Disable couple wallpaper synchronization.
     */
    fun disableCoupleSync() {
        // Cache sync is left running; it is stopped only by disableCacheSync or cancelAll.
        workManager.cancelUniqueWork(WORK_COUPLE_SYNC)
        workManager.cancelUniqueWork("${WORK_COUPLE_SYNC}_immediate")
        workManager.cancelAllWorkByTag(TAG_COUPLE_SYNC)
        // With no stored couple id an empty string is passed.
        schedulePrefs.setAutoApplyEnabled(schedulePrefs.getCoupleId() ?: "", false)
        Timber.i("Couple auto-apply sync disabled")
    }

    // ═══════════════════════════════════════════════════════════════════
    //  MEMORY-BASED MODE
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Enable memory-based wallpaper switching.
     */
    fun enableMemoryBasedMode(coupleId: String) {
        // Only the mode flag is stored; no work is enqueued until triggerMemoryWallpaperChange is
        // called. A running time rotation is paused first, so it does not replace memory wallpapers.
        stopTimeBasedRotation()
        schedulePrefs.setMemoryBasedMode(coupleId, true)
        Timber.i("MEMORY_BASED mode enabled for couple $coupleId")
    }

    /**
     * Disable memory-based wallpaper switching.
     */
    fun disableMemoryBasedMode() {
        schedulePrefs.setMemoryBasedMode(schedulePrefs.getCoupleId() ?: "", false)
        // Work enqueued by triggerMemoryWallpaperChange carries this tag, so a pending apply is
        // cancelled too.
        workManager.cancelAllWorkByTag(TAG_MEMORY_TRIGGER)
        Timber.i("MEMORY_BASED mode disabled")
    }

    /**
     * Trigger a memory-based wallpaper change.
     *
     * Enqueues a one-time [MemoryWallpaperWorker] run, replacing any pending
     * one. Does nothing when memory switching is disabled.
     */
    fun triggerMemoryWallpaperChange(
        wallpaperImageUrl: String,
        wallpaperId: String,
        memoryTitle: String
    ) {
        // Checked at trigger time, so calls made while the mode is off are dropped rather than
        // queued.
        if (!schedulePrefs.isMemorySwitchEnabled()) {
            Timber.d("Memory switch not enabled, skipping trigger")
            return
        }

        // The target is copied into the input data now; a target change after enqueueing does not
        // affect this run.
        val target = schedulePrefs.getTarget()

        val memoryWork = OneTimeWorkRequestBuilder<MemoryWallpaperWorker>()
            .addTag(TAG_MEMORY_TRIGGER)
            .setInputData(workDataOf(
                "image_url" to wallpaperImageUrl,
                "wallpaper_id" to wallpaperId,
                "memory_title" to memoryTitle,
                "target" to target.name
            ))
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()

        // REPLACE cancels any unfinished apply, so with rapid triggers only the latest wallpaper
        // is applied.
        workManager.enqueueUniqueWork(
            WORK_MEMORY_APPLY,
            ExistingWorkPolicy.REPLACE,
            memoryWork
        )

        Timber.i("Memory wallpaper change triggered: wallpaper=$wallpaperId, memory=$memoryTitle")
    }

    // ═══════════════════════════════════════════════════════════════════
    //  CACHE SYNC (unified coupled sync)
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Enable unified coupled cache sync.
     *
     * Enqueues an immediate [WallpaperCacheSyncWorker] run and a periodic
     * one every 60 min, both requiring a network connection.
     */
    fun enableCacheSync(coupleId: String) {
        // Store coupleId if none is set yet
        if (schedulePrefs.getCoupleId() == null) {
            // Passes the current auto-apply flag so that only the couple id is recorded. If an id
            // is already stored, the argument is not stored and appears only in the log.
            schedulePrefs.setAutoApplyEnabled(coupleId, schedulePrefs.isAutoApplyEnabled())
        }

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // ── 1. Immediate first-fire ──
        val immediateSync = OneTimeWorkRequestBuilder<WallpaperCacheSyncWorker>()
            .addTag(TAG_CACHE_SYNC)
            .setConstraints(constraints)
            .build()

        // ── 2. Periodic background poller ──
        val periodicSync = PeriodicWorkRequestBuilder<WallpaperCacheSyncWorker>(
            CACHE_SYNC_INTERVAL_MINUTES, TimeUnit.MINUTES
        )
            .addTag(TAG_CACHE_SYNC)
            .setConstraints(constraints)
            .setInitialDelay(CACHE_SYNC_INTERVAL_MINUTES, TimeUnit.MINUTES)
            .build()

        // Both startTimeBasedRotation and enableCoupleSync call this, so each of them re-fires an
        // immediate cache sync and replaces any pending one.
        workManager.enqueueUniqueWork(
            "${WORK_CACHE_SYNC}_immediate",
            ExistingWorkPolicy.REPLACE,
            immediateSync
        )
        // UPDATE keeps a single periodic cache-sync chain however often this is called.
        workManager.enqueueUniquePeriodicWork(
            WORK_CACHE_SYNC,
            ExistingPeriodicWorkPolicy.UPDATE,
            periodicSync
        )

        Timber.i("Cache sync enabled for couple $coupleId (every ${CACHE_SYNC_INTERVAL_MINUTES}min)")
    }

    /**
     * Disable unified coupled cache sync.
     */
    fun disableCacheSync() {
        // Prefs are untouched here, so the stored couple id survives.
        workManager.cancelUniqueWork(WORK_CACHE_SYNC)
        workManager.cancelUniqueWork("${WORK_CACHE_SYNC}_immediate")
        workManager.cancelAllWorkByTag(TAG_CACHE_SYNC)
        Timber.i("Cache sync disabled")
    }

    /**
     * Pre-cache the given images in-process, without going through WorkManager.
     */
    suspend fun preCacheImagesNow(imageUrls: List<String>): Int {
        // Runs in the caller's coroutine with no WorkManager network constraint; the result is
        // whatever the cache returns.
        return imageCache.preCacheImages(imageUrls)
    }

    /**
     * Get cache statistics.
     */
    fun getCacheStats(): CacheStats = imageCache.getCacheStats()

    // ═══════════════════════════════════════════════════════════════════
    //  LIFECYCLE
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Cancel ALL scheduled wallpaper work (rotation + sync + cache + memory)
     * and clear the stored schedule.
     */
    fun cancelAll() {
        // Tags catch tagged work under any name; the unique-name cancels below cover the named
        // requests directly.
        workManager.cancelAllWorkByTag(TAG_ROTATION)
        workManager.cancelAllWorkByTag(TAG_COUPLE_SYNC)
        workManager.cancelAllWorkByTag(TAG_MEMORY_TRIGGER)
        workManager.cancelAllWorkByTag(TAG_CACHE_SYNC)
        workManager.cancelUniqueWork(WORK_ROTATION)
        workManager.cancelUniqueWork("${WORK_ROTATION}_immediate")
        workManager.cancelUniqueWork(WORK_COUPLE_SYNC)
        workManager.cancelUniqueWork("${WORK_COUPLE_SYNC}_immediate")
        workManager.cancelUniqueWork(WORK_CACHE_SYNC)
        workManager.cancelUniqueWork("${WORK_CACHE_SYNC}_immediate")
        workManager.cancelUniqueWork(WORK_MEMORY_APPLY)
        // Cleared after all cancels are issued, so no cancelled request is left with its schedule
        // still stored.
        schedulePrefs.clearSchedule()
        Timber.i("All wallpaper scheduling cancelled")
    }

    /**
     * Get a summary of all current scheduling state.
     */
    fun getScheduleSummary(): ScheduleSummary {
        // Read once so the three cache fields in the summary come from the same snapshot.
        val cacheStats = imageCache.getCacheStats()
        return ScheduleSummary(
            switchMode = schedulePrefs.getSwitchMode(),
            isActive = schedulePrefs.isScheduleActiveSync(),
            intervalMinutes = schedulePrefs.getIntervalMinutes(),
            poolSize = schedulePrefs.getWallpaperPool().size,
            currentIndex = schedulePrefs.getCurrentImageIndex(),
            target = schedulePrefs.getTarget(),
            isAutoApplyEnabled = schedulePrefs.isAutoApplyEnabled(),
            isMemorySwitchEnabled = schedulePrefs.isMemorySwitchEnabled(),
            lastSwitchMillis = schedulePrefs.getLastSwitchMillis(),
            activeWallpaperLabel = schedulePrefs.getActiveWallpaperLabel(),
            cachedImageCount = cacheStats.fileCount,
            cacheSizeMb = cacheStats.totalSizeMb,
            lastCacheSyncMillis = cacheStats.lastSyncMillis
        )
    }

    /**
     * Tags are public and work names private; the cache-sync tag and work name differ, so
     * cancelling one does not imply the other.
     */
    companion object {
        // Minimum periodic interval enforced by WorkManager
        private const val MIN_PERIODIC_MINUTES = 15L

        // Couple sync polling interval (catch-up path)
        private const val COUPLE_SYNC_INTERVAL_MINUTES = 30L

        // Cache sync interval (unified coupled sync)
        private const val CACHE_SYNC_INTERVAL_MINUTES = 60L

        // Work tags / names
        const val TAG_ROTATION = "wallpaper_rotation"
        const val TAG_COUPLE_SYNC = "couple_wallpaper_sync"
        const val TAG_MEMORY_TRIGGER = "memory_wallpaper_trigger"
        const val TAG_CACHE_SYNC = "wallpaper_cache_sync"

        private const val WORK_ROTATION = "LOCAL_ROTATION"
        private const val WORK_COUPLE_SYNC = "couple_sync_periodic"
        private const val WORK_MEMORY_APPLY = "memory_wallpaper_apply"
        private const val WORK_CACHE_SYNC = "wallpaper_cache_sync_periodic"
    }
}
