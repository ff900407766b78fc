package com.solritix.app.wallpaper

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import timber.log.Timber

/**
 * WorkManager Worker that rotates the wallpaper on a repeating schedule.
 *
 * Flow:
 * 1. Check if schedule is active in [WallpaperSchedulePreferences]
 * 2. Read the wallpaper pool (list of image URLs)
 * 3. Pick the next image using round-robin (currentImageIndex % pool.size)
 * 4. Apply it from the local cache via [HertzWallpaperManager.setWallpaperFromFile],
 *    or from its URL via [HertzWallpaperManager.setWallpaperFromUrl], with the configured target
 * 5. Advance the image index for the next rotation
 *
 * If every tried image fails, the worker asks WorkManager to retry until
 * the run attempt count reaches [MAX_RETRIES].
 */
@HiltWorker
class WallpaperRotationWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val wallpaperManager: HertzWallpaperManager,
    private val schedulePrefs: WallpaperSchedulePreferences,
    private val imageCache: WallpaperImageCache,
) : CoroutineWorker(appContext, workerParams) {

    companion object {
        private const val TAG = "WallpaperRotation"

        /** Maximum number of images tried per run, and of run attempts before the worker gives up. */
        private const val MAX_RETRIES = 3
    }

    override suspend fun doWork(): Result {
        Timber.tag(TAG).d("Rotation worker fired (attempt ${runAttemptCount + 1})")

        // 1. Check if schedule is still active
        if (!schedulePrefs.isScheduleActiveSync()) {
            Timber.tag(TAG).d("Schedule not active, skipping")
            // Success rather than retry, so an inactive schedule is not rerun with backoff.
            return Result.success()
        }

        // 2. Get wallpaper pool
        val pool = schedulePrefs.getWallpaperPool()
        if (pool.isEmpty()) {
            Timber.tag(TAG).w("Wallpaper pool is empty, cannot rotate")
            return Result.success()
        }

        // 3. Get target and wallpaper ID
        val target = schedulePrefs.getTarget()
        val wallpaperId = schedulePrefs.getActiveWallpaperId() ?: "unknown"

        // 4. Try to apply the next wallpaper, moving on through the pool on failure
        // so a single bad image doesn't stall the rotation.
        val startIndex = schedulePrefs.getCurrentImageIndex()
        // Caps the images tried per run: a pool of 2 tries both, a pool of 10 tries only 3.
        val imagesToTry = minOf(pool.size, MAX_RETRIES)
        var applied = false

        for (attempt in 0 until imagesToTry) {
            // Wraps past the end of the pool, and also copes with a stored index beyond the
            // current pool size: start 5, pool of 4, attempt 1 gives index 2.
            val index = (startIndex + attempt) % pool.size
            val imageUrl = pool[index]
            Timber.tag(TAG).d("Applying wallpaper: index=$index, target=$target, url=${imageUrl.take(80)}...")

            // Check if image is already cached locally by WallpaperImageCache
            val cachedFile = imageCache.getCachedFile(imageUrl)
            val result = if (cachedFile != null) {
                Timber.tag(TAG).d("Using locally cached file: ${cachedFile.name}")
                wallpaperManager.setWallpaperFromFile(cachedFile, target)
            } else {
                Timber.tag(TAG).d("No local cache, downloading from URL")
                // The index keeps the slug distinct for each pool image of the same wallpaper.
                val slug = "couple_${wallpaperId}_$index"
                wallpaperManager.setWallpaperFromUrl(imageUrl, target, slug)
            }

            when (result) {
                is WallpaperResult.Success -> {
                    schedulePrefs.recordApplied(wallpaperId, imageUrl)
                    // Skip past the images that failed in this run, then past the applied one
                    if (attempt > 0) {
                        // The index ends up moved attempt + 1 times in total. Start 2, success on
                        // attempt 1 applies image 3 and leaves the index at 4.
                        repeat(attempt) { schedulePrefs.advanceImageIndex() }
                    }
                    schedulePrefs.advanceImageIndex()
                    Timber.tag(TAG).i("Wallpaper rotated successfully (index=$index)")
                    applied = true
                    break
                }
                is WallpaperResult.Error -> {
                    Timber.tag(TAG).w("Failed to set image at index $index: ${result.message}")
                }
            }
        }

        if (!applied) {
            Timber.tag(TAG).e("Failed all $imagesToTry images in pool")
            // runAttemptCount starts at 0, so runs 0–2 retry and run 3 fails, allowing four runs
            // at most.
            return if (runAttemptCount < MAX_RETRIES) {
                Result.retry()
            } else {
                // Advance the index so the next periodic fire starts from another image
                schedulePrefs.advanceImageIndex()
                Result.failure()
            }
        }

        return Result.success()
    }
}
