/*
 * Applies one memory image as the wallpaper, using the image URL, wallpaper ID, title and optional
 * target passed in its input data. Before doing anything it checks, in order, that the input is
 * present, that the memory switch preference is on, and that the user is premium. The premium
 * check may refresh the subscription from the backend first when the subscription manager says it
 * is stale. The image is then applied through the wallpaper manager, and the result is mapped to a
 * WorkManager result: success records the applied image, while an error retries until the retry
 * limit is reached.
 */
package com.solritix.app.wallpaper

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.solritix.app.data.local.SubscriptionManager
import com.solritix.app.data.repository.CoupleRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import timber.log.Timber

/**
 * Worker for applying memory images as wallpapers when "memory switch" is enabled.
 */
@HiltWorker
class MemoryWallpaperWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val wallpaperManager: HertzWallpaperManager,
    private val schedulePrefs: WallpaperSchedulePreferences,
    private val subscriptionManager: SubscriptionManager,
    private val coupleRepository: CoupleRepository
) : CoroutineWorker(appContext, workerParams) {

    companion object {
        private const val TAG = "MemoryWallpaper"
        /**
         * runAttemptCount is 0 on the first run, so runs 0 to 2 return retry and run 3 returns
         * failure, which allows at most four attempts.
         */
        private const val MAX_RETRIES = 3
        
        /**
         * These keys name the input Data entries read in doWork; KEY_TARGET holds a
         * WallpaperTarget constant name.
         */
        const val KEY_IMAGE_URL = "image_url"
        const val KEY_WALLPAPER_ID = "wallpaper_id"
        const val KEY_MEMORY_TITLE = "memory_title"
        const val KEY_TARGET = "target"
    }

    override suspend fun doWork(): Result {
        val imageUrl = inputData.getString(KEY_IMAGE_URL)
        val wallpaperId = inputData.getString(KEY_WALLPAPER_ID)
        val memoryTitle = inputData.getString(KEY_MEMORY_TITLE) ?: "Memory"
        val targetStr = inputData.getString(KEY_TARGET)
        
        Timber.tag(TAG).d("Memory wallpaper worker fired for: $memoryTitle")

        // Missing input fails permanently instead of retrying, because a rerun would see the same
        // input data.
        if (imageUrl.isNullOrBlank() || wallpaperId.isNullOrBlank()) {
            Timber.tag(TAG).e("Missing image URL or wallpaper ID")
            return Result.failure()
        }

        // Check memory switch is enabled
        if (!schedulePrefs.isMemorySwitchEnabled()) {
            Timber.tag(TAG).d("Memory switch not enabled, skipping")
            // A disabled switch ends as success, so WorkManager treats the work as done rather
            // than failed.
            return Result.success()
        }

        // Refresh subscription status from backend if needed
        if (subscriptionManager.needsRefresh()) {
            Timber.tag(TAG).d("Refreshing subscription status from backend")
            // The refresh runs before isPremium is read below, so the check sees the refreshed
            // value.
            coupleRepository.refreshSubscriptionStatus()
        }

        // Check subscription status - premium feature
        val isPremium = subscriptionManager.isPremium.value
        // Non-premium users get failure with no retry.
        if (!isPremium) {
            Timber.tag(TAG).w("Subscription required to set memory images as wallpaper")
            return Result.failure()
        }

        // Apply the wallpaper
        val target = try {
            // A null target falls back to the saved preference, and so does an unknown name, which
            // makes valueOf throw the IllegalArgumentException caught below.
            if (targetStr != null) {
                WallpaperTarget.valueOf(targetStr)
            } else {
                schedulePrefs.getTarget()
            }
        } catch (e: IllegalArgumentException) {
            schedulePrefs.getTarget()
        }

        Timber.tag(TAG).i("Applying memory wallpaper: $memoryTitle -> $wallpaperId")
        
        // The asset ID is prefixed, so wallpaper ID 42 becomes memory_42.
        val result = wallpaperManager.setWallpaperFromUrl(
            url = imageUrl,
            target = target,
            assetId = "memory_$wallpaperId"
        )

        return when (result) {
            is WallpaperResult.Success -> {
                // The applied image is recorded only on success, so failed attempts leave the
                // previous record unchanged.
                schedulePrefs.recordApplied(wallpaperId, imageUrl)
                Timber.tag(TAG).i("Memory wallpaper applied successfully for: $memoryTitle")
                Result.success()
            }
            is WallpaperResult.Error -> {
                Timber.tag(TAG).e("Failed to apply memory wallpaper: ${result.message}")
                if (runAttemptCount < MAX_RETRIES) Result.retry() else Result.failure()
            }
        }
    }
}
