package com.solritix.app.wallpaper

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.solritix.app.data.local.db.CachedCoupleWallpaperEntity
import com.solritix.app.data.local.db.CoupleDao
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.repository.CoupleRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.firstOrNull
import org.json.JSONException
import timber.log.Timber

/**
 * Background worker that pre-caches wallpaper images, refreshes the active
 * rotation pool and evicts cached files that are no longer referenced.
 */
@HiltWorker
class WallpaperCacheSyncWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val coupleRepository: CoupleRepository,
    private val coupleDao: CoupleDao,
    private val imageCache: WallpaperImageCache,
    private val schedulePrefs: WallpaperSchedulePreferences
) : CoroutineWorker(appContext, workerParams) {

    companion object {
        private const val TAG = "CacheSyncWorker"
        private const val MAX_RETRIES = 3
    }

    override suspend fun doWork(): Result {
        // runAttemptCount is zero-based, so the first run logs attempt 1.
        Timber.tag(TAG).d("Cache sync worker fired (attempt ${runAttemptCount + 1})")

        val coupleId = schedulePrefs.getCoupleId()
        // A missing ID returns success rather than retry, so WorkManager does not reschedule this
        // run on that account.
        if (coupleId.isNullOrBlank()) {
            Timber.tag(TAG).w("No couple ID configured, skipping cache sync")
            return Result.success()
        }

        // 1. Re-fetch wallpapers from server
        val fetchResult = coupleRepository.fetchWallpapers(coupleId)
        // A failed fetch does not abort the run. The steps below work from whatever the local
        // database already holds.
        if (fetchResult is ApiResult.Error || fetchResult is ApiResult.Exception) {
            Timber.tag(TAG).w("Failed to fetch wallpapers from server")
        }

        // 2. Read all cached wallpapers
        val cachedWallpapers = coupleDao.getWallpapers(coupleId).firstOrNull() ?: emptyList()
        // Returning here also skips eviction, so files already on disk stay when the database has
        // no wallpapers.
        if (cachedWallpapers.isEmpty()) {
            Timber.tag(TAG).d("No wallpapers in cache, nothing to pre-download")
            return Result.success()
        }

        // 3. Collect all unique image URLs across all wallpapers
        val allImageUrls = collectAllImageUrls(cachedWallpapers)

        Timber.tag(TAG).d("Total unique images across ${cachedWallpapers.size} wallpapers: ${allImageUrls.size}")

        // 4. Pre-cache all images
        if (allImageUrls.isNotEmpty()) {
            val newlyCached = imageCache.preCacheImages(allImageUrls)
            Timber.tag(TAG).i("Pre-cached $newlyCached new images")
        }

        // 5. Refresh the active rotation pool from the latest wallpaper data
        val activeId = schedulePrefs.getActiveWallpaperId()
        if (activeId != null) {
            // If the active wallpaper is no longer in the database, the stored pool is left as it
            // is.
            val activeWp = cachedWallpapers.find { it.id == activeId }
            if (activeWp != null) {
                val freshPool = buildPoolFromEntity(activeWp, cachedWallpapers)
                val currentPool = schedulePrefs.getWallpaperPool()
                // The stored pool is the one the user chose (a selection, or one merged with memory
                // images), so it is only filled from the wallpaper data when it is empty.
                if (currentPool.isEmpty() && freshPool.isNotEmpty()) {
                    Timber.tag(TAG).i("Active wallpaper pool updated: ${currentPool.size} -> ${freshPool.size}")
                    schedulePrefs.updateWallpaperPool(freshPool)
                }
            }
        }

        // 6. Evict stale files
        val validUrls = allImageUrls.toSet()
        // Images of archived wallpapers are not in validUrls, so their files are removed here.
        imageCache.evictExcept(validUrls)

        // 7. Update sync timestamp
        imageCache.recordSyncCompleted()

        // The size uses the default locale, so the decimal separator may differ between devices.
        val stats = imageCache.getCacheStats()
        Timber.tag(TAG).i(
            "Cache sync complete: ${stats.fileCount} files, ${String.format("%.1f", stats.totalSizeMb)} MB"
        )

        // Every path returns success, so WorkManager never retries this worker.
        return Result.success()
    }

    /**
     * Collect every unique image URL from all non-archived wallpapers.
     */
    private fun collectAllImageUrls(wallpapers: List<CachedCoupleWallpaperEntity>): List<String> {
        // The insertion-ordered set drops URLs that several wallpapers share.
        val urls = mutableSetOf<String>()
        for (wp in wallpapers) {
            if (wp.isArchived) continue
            if (!wp.imagesJson.isNullOrBlank()) {
                urls.addAll(parseImagesJson(wp.imagesJson!!))
            }
            if (!wp.defaultImage.isNullOrBlank()) {
                urls.add(wp.defaultImage!!)
            }
            if (!wp.imageUrl.isNullOrBlank()) {
                urls.add(wp.imageUrl!!)
            }
        }
        return urls.toList()
    }

    /**
     * Build a rotation pool from a wallpaper entity; if it yields at most one
     * image, images from the other non-archived wallpapers are added.
     */
    private fun buildPoolFromEntity(
        wallpaper: CachedCoupleWallpaperEntity,
        allWallpapers: List<CachedCoupleWallpaperEntity>
    ): List<String> {
        val pool = mutableListOf<String>()

        if (!wallpaper.imagesJson.isNullOrBlank()) {
            pool.addAll(parseImagesJson(wallpaper.imagesJson!!))
        }
        if (!wallpaper.defaultImage.isNullOrBlank() && wallpaper.defaultImage !in pool) {
            pool.add(wallpaper.defaultImage!!)
        }
        if (!wallpaper.imageUrl.isNullOrBlank() && wallpaper.imageUrl !in pool) {
            pool.add(wallpaper.imageUrl!!)
        }

        // A pool of 0 or 1 image cannot rotate. For example, a wallpaper with only a defaultImage
        // gets the images of every other non-archived wallpaper appended.
        if (pool.size <= 1) {
            val otherWallpapers = allWallpapers.filter { !it.isArchived && it.id != wallpaper.id }
            for (other in otherWallpapers) {
                if (!other.imagesJson.isNullOrBlank()) {
                    pool.addAll(parseImagesJson(other.imagesJson!!).filter { it !in pool })
                }
                if (!other.defaultImage.isNullOrBlank() && other.defaultImage !in pool) {
                    pool.add(other.defaultImage!!)
                }
                if (!other.imageUrl.isNullOrBlank() && other.imageUrl !in pool) {
                    pool.add(other.imageUrl!!)
                }
            }
        }

        return pool.distinct()
    }

    /**
     * Parse a JSON array string to a list of image URLs.
     * Supports both JSONArray format ["url1","url2"] and comma-separated format url1,url2.
     */
    private fun parseImagesJson(json: String): List<String> {
        return try {
            val arr = org.json.JSONArray(json)
            (0 until arr.length())
                .map { arr.getString(it) }
                .filter { it.isNotBlank() && it.startsWith("http") }
        } catch (_: JSONException) {
            // Fallback: comma-separated
            json.removeSurrounding("[", "]")
                .split(",")
                .map { it.trim().removeSurrounding("\"") }
                .filter { it.isNotBlank() && it.startsWith("http") }
        }
    }
}
