package com.solritix.app.wallpaper

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import coil.ImageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.request.SuccessResult
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Disk cache for wallpaper images.
 *
 * Images are downloaded via Coil's [ImageLoader] and written as individual
 * JPEG files into `filesDir/wallpaper_image_cache/`.
 *
 * Each file is named by `{hash}.jpg` where hash = SHA-256 of the source URL.
 * A small manifest (stored in SharedPreferences) keeps the last sync time
 * and the number of cached files.
 */
@Singleton
class WallpaperImageCache @Inject constructor(
    @ApplicationContext private val context: Context,
    private val imageLoader: ImageLoader
) {
    companion object {
        private const val TAG = "WpImageCache"
        private const val CACHE_DIR_NAME = "wallpaper_image_cache"
        private const val MANIFEST_PREFS = "wallpaper_cache_manifest"
        private const val KEY_LAST_SYNC_MILLIS = "last_sync_millis"
        private const val KEY_CACHED_URLS = "cached_urls"
        private const val KEY_TOTAL_CACHED = "total_cached_count"

        /** Maximum concurrent image download operations during pre-caching. */
        private const val MAX_CONCURRENT_DOWNLOADS = 3
    }

    private val cacheRoot: File by lazy {
        File(context.filesDir, CACHE_DIR_NAME).also { it.mkdirs() }
    }

    private val manifest: SharedPreferences by lazy {
        context.getSharedPreferences(MANIFEST_PREFS, Context.MODE_PRIVATE)
    }

    // ── Public API ─────────────────────────────────────────────────────────

    /**
     * Pre-cache a list of image URLs. Downloads each image via Coil and
     * writes it to disk. Skips URLs that are already cached.
     *
     * @param imageUrls The source URLs to download and cache.
     * @return The number of newly cached images (0 if all were already cached).
     */
    suspend fun preCacheImages(imageUrls: List<String>): Int = withContext(Dispatchers.IO) {
        // isCached touches the disk, which is one reason this function runs on Dispatchers.IO. An
        // empty list ends up with 0 in the branch below.
        val uncached = imageUrls.filter { !isCached(it) }
        
        // When nothing needs downloading, the function returns before the manifest count is
        // refreshed.
        if (uncached.isEmpty()) {
            Timber.tag(TAG).d("All ${imageUrls.size} images already cached")
            return@withContext 0
        }

        Timber.tag(TAG).i("Pre-caching ${uncached.size} images (${imageUrls.size} total)")

        // Limits how many downloads run at the same time
        val semaphore = Semaphore(MAX_CONCURRENT_DOWNLOADS)
        var successCount = 0

        coroutineScope {
            uncached.map { url ->
                async {
                    semaphore.withPermit {
                        val file = downloadAndStore(url)
                        if (file != null) {
                            // The async blocks run in parallel on IO threads, so the shared
                            // counter is only incremented under this instance's lock.
                            synchronized(this@WallpaperImageCache) { successCount++ }
                        }
                    }
                }
            }.awaitAll()
        }

        // Update manifest
        updateManifest()

        Timber.tag(TAG).i("Pre-cached $successCount / ${uncached.size} new images")
        successCount
    }

    /**
     * Check if a cached file exists for the given URL.
     */
    fun getCachedFile(url: String): File? {
        val file = fileForUrl(url)
        // A zero-length file counts as not cached, so isCached and cacheImage treat it as missing
        // and download it again.
        return if (file.exists() && file.length() > 0) file else null
    }

    /**
     * Whether the given URL has a valid cached file on disk.
     */
    fun isCached(url: String): Boolean = getCachedFile(url) != null

    /**
     * Download and cache a single image if not already cached.
     *
     * @return The cached file, or null if download failed.
     */
    suspend fun cacheImage(url: String): File? = withContext(Dispatchers.IO) {
        getCachedFile(url) ?: downloadAndStore(url)
    }

    /**
     * Remove cached images that are no longer in the allowed URL set.
     *
     * @param keepUrls The set of URLs that should remain cached.
     * @return Number of stale files removed.
     */
    fun evictExcept(keepUrls: Set<String>): Int {
        val keepHashes = keepUrls.map { hashUrl(it) }.toSet()
        var evicted = 0

        cacheRoot.listFiles()?.forEach { file ->
            val hash = file.nameWithoutExtension
            // Every file whose base name is not a kept hash is deleted, whatever its extension. An
            // empty keepUrls therefore empties the directory.
            if (hash !in keepHashes) {
                if (file.delete()) evicted++
            }
        }

        if (evicted > 0) {
            updateManifest()
            Timber.tag(TAG).i("Evicted $evicted stale cached images")
        }

        return evicted
    }

    /**
     * Delete all cached images and reset the manifest.
     */
    fun evictAll() {
        cacheRoot.listFiles()?.forEach { it.delete() }
        // Clearing also drops the last sync time, so getLastSyncMillis returns 0 until
        // recordSyncCompleted runs again.
        manifest.edit().clear().apply()
        Timber.tag(TAG).i("Cache cleared")
    }

    /**
     * Returns stats about the current cache state.
     */
    fun getCacheStats(): CacheStats {
        // listFiles returns null when the directory cannot be listed, and the stats then report
        // zero files and zero bytes.
        val files = cacheRoot.listFiles() ?: emptyArray()
        return CacheStats(
            files.size,
            files.sumOf { it.length() },
            manifest.getLong(KEY_LAST_SYNC_MILLIS, 0L)
        )
    }

    /**
     * Mark a sync as completed.
     */
    fun recordSyncCompleted() {
        manifest.edit()
            .putLong(KEY_LAST_SYNC_MILLIS, System.currentTimeMillis())
            .apply()
    }

    /**
     * Returns the millis timestamp of the last recorded sync.
     */
    fun getLastSyncMillis(): Long = manifest.getLong(KEY_LAST_SYNC_MILLIS, 0L)

    // ── Private helpers ────────────────────────────────────────────────────

    /**
     * Execute a Coil image request and persist the result to disk.
     */
    private suspend fun downloadAndStore(url: String): File? {
        return try {
            val request = ImageRequest.Builder(context)
                .data(url)
                .allowHardware(false) // Need Bitmap for file write
                .memoryCachePolicy(CachePolicy.DISABLED) // Bitmap is recycled after the write
                .build()

            // Coil reports a failed request as a non-success result rather than an exception. Any
            // exception other than cancellation that is thrown is caught below and also yields null.
            val result = imageLoader.execute(request)

            if (result is SuccessResult) {
                // Only a BitmapDrawable result is written to disk. Any other drawable type is
                // logged as a null bitmap and yields null.
                val bitmap = (result.drawable as? BitmapDrawable)?.bitmap
                if (bitmap != null) {
                    val file = fileForUrl(url)
                    // FileOutputStream replaces any existing file at this path. Example: a second
                    // download of the same URL overwrites its earlier JPEG.
                    FileOutputStream(file).use { fos ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos)
                    }
                    // Recycle to free immediately — we've written to disk
                    bitmap.recycle()
                    // Only the last 60 characters of the URL are logged, to keep long URLs short
                    // in the log.
                    Timber.tag(TAG).d("Cached: ${url.takeLast(60)} -> ${file.name}")
                    file
                } else {
                    Timber.tag(TAG).w("Null bitmap for $url")
                    null
                }
            } else {
                Timber.tag(TAG).w("Download failed for $url")
                null
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "Error caching $url")
            null
        }
    }

    /**
     * Deterministic file path for a given source URL, named by its SHA-256 hash.
     */
    private fun fileForUrl(url: String): File {
        val hash = hashUrl(url)
        return File(cacheRoot, "$hash.jpg")
    }

    /**
     * SHA-256 hash of a URL string, used as cache filename.
     */
    private fun hashUrl(url: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val bytes = digest.digest(url.toByteArray(Charsets.UTF_8))
        // Each byte becomes two lowercase hex digits, so a SHA-256 name is always 64 characters
        // plus ".jpg".
        return bytes.joinToString("") { "%02x".format(it) }
    }

    /**
     * Refresh manifest with current cache state.
     */
    private fun updateManifest() {
        // The count covers every file in the directory, not only the ones written in this run.
        val files = cacheRoot.listFiles() ?: emptyArray()
        manifest.edit()
            .putInt(KEY_TOTAL_CACHED, files.size)
            .apply()
    }
}
