/*
 * Runs in the background to fetch the couple's active wallpaper from CoupleRepository and apply it
 * through HertzWallpaperManager when it differs from the last one applied. Control passes through
 * early exits in order: auto-apply disabled, missing couple ID, fetch errors, no active wallpaper,
 * no image URL, and wallpaper unchanged. The schedule preferences supply the couple ID, the target
 * and the last-applied wallpaper ID and URL, and they are written only after a successful apply.
 * The image is cached first so that the wallpaper can be set from a local file, with a download
 * from the URL as the fallback.
 */
package com.solritix.app.wallpaper

import android.content.Context

import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.solritix.app.data.model.ActiveWallpaperState
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.repository.CoupleRepository

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import timber.log.Timber

/**
 * Background worker that syncs the active couple wallpaper with the server
 * and applies it locally through HertzWallpaperManager, using the image
 * cache when possible.
 */
@HiltWorker
class CoupleWallpaperSyncWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val coupleRepository: CoupleRepository,
    private val wallpaperManager: HertzWallpaperManager,
    private val schedulePrefs: WallpaperSchedulePreferences,
    private val imageCache: WallpaperImageCache
) : CoroutineWorker(appContext, workerParams) {

    companion object {
        private const val TAG = "CoupleSyncWorker"
        /**
         * runAttemptCount starts at 0, so failures return retry on runs 0, 1 and 2 and return
         * failure on the fourth run, which allows at most three retries.
         */
        private const val MAX_RETRIES = 3
    }

    override suspend fun doWork(): Result {
        Timber.tag(TAG).d("Couple sync worker fired (attempt ${runAttemptCount + 1})")

        // 1. Check if auto-apply is still enabled
        if (!schedulePrefs.isAutoApplyEnabled()) {
            Timber.tag(TAG).d("Auto-apply not enabled, skipping")
            return Result.success()
        }

        // A missing or blank ID returns success rather than failure, so WorkManager does not retry
        // a run that cannot go ahead.
        val coupleId = schedulePrefs.getCoupleId()
        if (coupleId.isNullOrBlank()) {
            Timber.tag(TAG).w("No couple ID configured, skipping")
            return Result.success()
        }

        // A "target" input overrides the stored target. A name that is not a WallpaperTarget
        // constant makes valueOf throw, and the run falls back to the stored target.
        val targetStr = inputData.getString("target") ?: schedulePrefs.getTarget().name
        val target = try {
            WallpaperTarget.valueOf(targetStr)
        } catch (e: IllegalArgumentException) {
            schedulePrefs.getTarget()
        }

        // 2. Fetch active wallpaper state from server
        val activeStateResult = coupleRepository.getActiveWallpaper(coupleId)

        val activeState: ActiveWallpaperState? = when (activeStateResult) {
            is ApiResult.Success -> activeStateResult.data
            is ApiResult.Error -> {
                Timber.tag(TAG).e("API error fetching active wallpaper: ${activeStateResult.code}")
                return if (runAttemptCount < MAX_RETRIES) Result.retry() else Result.failure()
            }
            is ApiResult.Exception -> {
                Timber.tag(TAG).e(activeStateResult.throwable, "Exception fetching active wallpaper")
                return if (runAttemptCount < MAX_RETRIES) Result.retry() else Result.failure()
            }
        }

        // A successful fetch that returns no state ends the run as success, not retry.
        if (activeState == null) {
            Timber.tag(TAG).d("No active wallpaper state found")
            return Result.success()
        }

        // Log when the server-side switch mode differs from the local one
        val serverMode = activeState.switchMode
        // This is only logged; the local switch mode is not changed here.
        if (serverMode != null && serverMode != schedulePrefs.getSwitchMode().name) {
            Timber.tag(TAG).i("Switch mode changed on server: ${schedulePrefs.getSwitchMode().name} -> $serverMode")
        }

        // 3. Check if wallpaper has changed since last apply
        val activeWallpaperId = activeState.activeWallpaperId
        val activeWallpaper = activeState.activeWallpaper
        val lastAppliedId = schedulePrefs.getLastAppliedWallpaperId()

        if (activeWallpaperId == null || activeWallpaper == null) {
            Timber.tag(TAG).d("No active wallpaper set")
            return Result.success()
        }

        // Use the default image, the first available image, or the current version's image
        val imageUrl = activeWallpaper.defaultImage
            ?: activeWallpaper.images.firstOrNull()
            ?: activeWallpaper.currentVersion?.imageUrl

        if (imageUrl == null) {
            Timber.tag(TAG).w("Active wallpaper has no image URL")
            return Result.success()
        }

        val lastAppliedUrl = schedulePrefs.getLastAppliedImageUrl()

        // The run skips only when both the wallpaper ID and the chosen image URL match, so a new
        // image under the same ID is still applied.
        if (activeWallpaperId == lastAppliedId && imageUrl == lastAppliedUrl) {
            Timber.tag(TAG).d("Wallpaper unchanged, skipping apply")
            return Result.success()
        }

        // 4. Pre-cache the image
        Timber.tag(TAG).i("Wallpaper changed: $lastAppliedId -> $activeWallpaperId, applying...")
        // The return value of cacheImage is not checked; whether getCachedFile returns a file
        // decides between the local-file path and the URL path below.
        imageCache.cacheImage(imageUrl)
        val cachedFile = imageCache.getCachedFile(imageUrl)

        // 5. Apply, preferring the cached file
        val result = if (cachedFile != null) {
            // Use the cached local file
            wallpaperManager.setWallpaperFromFile(cachedFile, target)
        } else {
            // Fall back to URL download
            wallpaperManager.setWallpaperFromUrl(
                imageUrl,
                target,
                "couple_sync_$activeWallpaperId"
            )
        }

        return when (result) {
            is WallpaperResult.Success -> {
                // This is recorded only on success, so after a failed apply the next run sees a
                // change again and tries the apply again.
                schedulePrefs.recordApplied(activeWallpaperId, imageUrl)
                Timber.tag(TAG).i("Couple wallpaper synced and applied successfully")
                Result.success()
            }
            is WallpaperResult.Error -> {
                Timber.tag(TAG).e("Failed to apply synced wallpaper: ${result.message}")
                if (runAttemptCount < MAX_RETRIES) Result.retry() else Result.failure()
            }
        }
    }
}
