/*
 * Sets the device wallpaper from a remote image or a local file, and keeps two on-disk image
 * stores: a cache under the app's cache directory and a permanent store under its files directory.
 * setWallpaperFromUrl looks first in the injected WallpaperImageCache, then in the local cache,
 * and only then downloads through Coil, writing the download to the local cache when a key exists.
 * Both setters decode a bitmap, scale it to cover the real display size, hand it to
 * WallpaperManager for the chosen screens, then recycle it. Failures in those setters come back as
 * WallpaperResult.Error instead of thrown exceptions.
 */
package com.solritix.app.wallpaper

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.DisplayMetrics
import android.view.WindowManager
import coil.ImageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.request.SuccessResult
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * As a singleton, the lazily created WallpaperManager and both directories are set up once and
 * shared by every caller.
 */
@Singleton
class HertzWallpaperManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val imageLoader: ImageLoader,
    private val imageCache: WallpaperImageCache
) {
    /**
     * Lazy, so getInstance runs on first use rather than at injection time.
     */
    private val wallpaperManager: WallpaperManager by lazy {
        WallpaperManager.getInstance(context)
    }

    /**
     * mkdirs runs only on first access and its result is ignored; if the directory cannot be made,
     * later writes throw and are caught by their callers.
     */
    private val cacheDir: File by lazy {
        File(context.cacheDir, "wallpapers").also { it.mkdirs() }
    }

    /**
     * Lives under filesDir, so saved images are kept apart from the cache directory that
     * clearCache empties.
     */
    private val permanentDir: File by lazy {
        File(context.filesDir, "wallpapers").also { it.mkdirs() }
    }

    /**
     * Check if wallpaper can be set on this device
     */
    fun canSetWallpaper(): Boolean {
        // Both checks must pass; if either fails, each setter returns an Error before any image is
        // loaded.
        return wallpaperManager.isSetWallpaperAllowed && wallpaperManager.isWallpaperSupported
    }

    /**
     * Set wallpaper from URL
     */
    suspend fun setWallpaperFromUrl(
        url: String,
        target: WallpaperTarget = WallpaperTarget.BOTH,
        assetId: String? = null
    ): WallpaperResult = withContext(Dispatchers.IO) {
        try {
            if (!canSetWallpaper()) {
                return@withContext WallpaperResult.Error("Wallpaper cannot be changed on this device")
            }

            Timber.d("Setting wallpaper from URL: $url, target: $target")

            // Check the persistent cache first, then the volatile cache
            val persistentFile = imageCache.getCachedFile(url)
            // The volatile cache is only consulted when the persistent cache misses and an assetId
            // is given. Its key also carries the URL, so each image of one asset has its own file.
            val cacheKey = assetId?.let { "${it}_${url.hashCode()}" }
            // cacheKey is null when no assetId is given, so the local cache is skipped and a
            // download is not written to it either.
            val cachedFile = if (persistentFile == null && cacheKey != null) {
                getCachedWallpaper(cacheKey)
            } else null

            // A file that exists but cannot be decoded gives a null bitmap here, which ends in the
            // Error below without falling back to a download.
            val bitmap = if (persistentFile != null && persistentFile.exists()) {
                Timber.d("Loading wallpaper from persistent cache: ${persistentFile.absolutePath}")
                BitmapFactory.decodeFile(persistentFile.absolutePath)
            } else if (cachedFile != null && cachedFile.exists()) {
                Timber.d("Loading wallpaper from volatile cache: ${cachedFile.absolutePath}")
                BitmapFactory.decodeFile(cachedFile.absolutePath)
            } else {
                Timber.d("Downloading wallpaper from URL")
                // cacheKey is passed as downloadWallpaper's assetId, so the cached file is named
                // "<assetId>_<hash>.jpg", the same name getCachedWallpaper looks up.
                downloadWallpaper(url, cacheKey)
            }

            if (bitmap == null) {
                return@withContext WallpaperResult.Error("Failed to load wallpaper image")
            }

            // Scale bitmap to screen size
            val scaledBitmap = scaleBitmapToScreen(bitmap)

            // setWallpaperBitmap can throw IOException; it is turned into an Error by the catch
            // below.
            setWallpaperBitmap(scaledBitmap, target)

            // Clean up
            if (bitmap != scaledBitmap) {
                // Reached only when scaling made a new bitmap; when the same instance came back,
                // recycling it here and again on the next line would recycle it twice.
                bitmap.recycle()
            }
            scaledBitmap.recycle()

            Timber.d("Wallpaper set successfully")
            WallpaperResult.Success

        } catch (e: Exception) {
            Timber.e(e, "Failed to set wallpaper")
            // The exception is kept in the result so callers can inspect the cause.
            WallpaperResult.Error("Failed to set wallpaper: ${e.localizedMessage}", e)
        }
    }

    /**
     * Set wallpaper from local file
     */
    suspend fun setWallpaperFromFile(
        file: File,
        target: WallpaperTarget = WallpaperTarget.BOTH
    ): WallpaperResult = withContext(Dispatchers.IO) {
        try {
            if (!canSetWallpaper()) {
                return@withContext WallpaperResult.Error("Wallpaper cannot be changed on this device")
            }

            if (!file.exists()) {
                return@withContext WallpaperResult.Error("Wallpaper file not found")
            }

            // decodeFile yields null for data it cannot decode, which becomes an Error.
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                ?: return@withContext WallpaperResult.Error("Failed to decode wallpaper image")

            val scaledBitmap = scaleBitmapToScreen(bitmap)
            setWallpaperBitmap(scaledBitmap, target)

            // Clean up
            if (bitmap != scaledBitmap) {
                bitmap.recycle()
            }
            scaledBitmap.recycle()

            WallpaperResult.Success

        } catch (e: Exception) {
            Timber.e(e, "Failed to set wallpaper from file")
            WallpaperResult.Error("Failed to set wallpaper: ${e.localizedMessage}", e)
        }
    }

    /**
     * Download wallpaper from URL and optionally cache
     */
    private suspend fun downloadWallpaper(url: String, assetId: String?): Bitmap? {
        return try {
            // Software bitmaps are requested so the pixels can be read for JPEG compression and
            // scaling.
            val request = ImageRequest.Builder(context)
                .data(url)
                .allowHardware(false)
                .memoryCachePolicy(CachePolicy.DISABLED) // Callers recycle the bitmap
                .build()

            val result = imageLoader.execute(request)
            if (result is SuccessResult) {
                // Only a BitmapDrawable result yields a bitmap; any other drawable type gives
                // null, which callers treat as a load failure.
                val bitmap = (result.drawable as? BitmapDrawable)?.bitmap

                // Cache if assetId provided
                if (bitmap != null && assetId != null) {
                    // The bitmap is compressed to the cache and then returned unchanged, so the
                    // caller still owns and recycles it.
                    cacheWallpaper(bitmap, assetId)
                }

                bitmap
            } else {
                null
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to download wallpaper")
            null
        }
    }

    /**
     * Cache wallpaper bitmap
     */
    private fun cacheWallpaper(bitmap: Bitmap, assetId: String) {
        try {
            // FileOutputStream overwrites any earlier file with the same name.
            val file = File(cacheDir, "$assetId.jpg")
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)
            }
            Timber.d("Cached wallpaper: ${file.absolutePath}")
        } catch (e: Exception) {
            Timber.e(e, "Failed to cache wallpaper")
        }
    }

    /**
     * Get cached wallpaper file
     */
    fun getCachedWallpaper(assetId: String): File? {
        // Uses the same "<assetId>.jpg" naming as cacheWallpaper.
        val file = File(cacheDir, "$assetId.jpg")
        return if (file.exists()) file else null
    }

    /**
     * Save wallpaper permanently
     */
    suspend fun saveWallpaperPermanently(url: String, assetId: String): File? =
        withContext(Dispatchers.IO) {
            try {
                val file = File(permanentDir, "$assetId.jpg")
                // An existing file is returned without comparing the URL, so a second call with
                // the same assetId but another URL keeps the first image.
                if (file.exists()) {
                    return@withContext file
                }

                // null is passed so this download is not also written to the volatile cache.
                val bitmap = downloadWallpaper(url, null)
                    ?: return@withContext null

                FileOutputStream(file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)
                }

                // Recycled once written; only the file is returned.
                bitmap.recycle()
                Timber.d("Saved wallpaper permanently: ${file.absolutePath}")
                file
            } catch (e: Exception) {
                Timber.e(e, "Failed to save wallpaper permanently")
                null
            }
        }

    /**
     * Remove saved wallpaper
     */
    fun removeSavedWallpaper(assetId: String): Boolean {
        val file = File(permanentDir, "$assetId.jpg")
        return if (file.exists()) {
            // Returns delete's own result; false also covers a file that was never saved.
            file.delete()
        } else {
            false
        }
    }

    /**
     * Get all saved wallpapers
     */
    fun getSavedWallpapers(): List<File> {
        // listFiles returns null when the directory cannot be read, giving an empty list; only
        // .jpg files are listed.
        return permanentDir.listFiles()?.filter { it.extension == "jpg" } ?: emptyList()
    }

    /**
     * Clear wallpaper cache
     */
    fun clearCache() {
        // Deletes only direct children, and ignores each delete's result.
        cacheDir.listFiles()?.forEach { it.delete() }
        Timber.d("Wallpaper cache cleared")
    }

    /**
     * Scale bitmap to screen size
     */
    private fun scaleBitmapToScreen(bitmap: Bitmap): Bitmap {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        // getRealMetrics reports the full display size, including areas covered by system bars.
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)

        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels

        // If bitmap is already close to screen size, don't scale
        if (abs(bitmap.width - screenWidth) < 100 && abs(bitmap.height - screenHeight) < 100) {
            // Within 100 px on both axes the bitmap is used as is; a 1100x2350 image on a
            // 1080x2400 screen differs by 20 and 50, so it is returned unchanged.
            return bitmap
        }

        // Calculate scale factor to fill screen while maintaining aspect ratio
        val scaleWidth = screenWidth.toFloat() / bitmap.width
        val scaleHeight = screenHeight.toFloat() / bitmap.height
        // Taking the larger factor makes the image cover the screen with one side overflowing: a
        // 2000x2000 image on 1080x2400 gives 0.54 and 1.2, scale 1.2, so 2400x2400.
        val scale = max(scaleWidth, scaleHeight)

        // toInt truncates, so a result can be one pixel short of the exact product.
        val scaledWidth = (bitmap.width * scale).toInt()
        val scaledHeight = (bitmap.height * scale).toInt()

        // true enables filtering for smoother scaling.
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true)
    }

    /**
     * Set wallpaper bitmap
     */
    @Throws(IOException::class)
    private fun setWallpaperBitmap(bitmap: Bitmap, target: WallpaperTarget) {
        // null crop hint passes the whole bitmap, and true allows the wallpaper to be backed up.
        when (target) {
            WallpaperTarget.HOME_SCREEN -> {
                // FLAG_SYSTEM selects the home screen only.
                wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM)
            }
            WallpaperTarget.LOCK_SCREEN -> {
                wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK)
            }
            WallpaperTarget.BOTH -> {
                // Both flags are combined so one call sets home and lock screens together.
                wallpaperManager.setBitmap(bitmap, null, true,
                    WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK)
            }
        }
    }

    /**
     * Get cache size in bytes
     */
    fun getCacheSize(): Long {
        // Sums the sizes of direct children only, and 0 when the directory cannot be listed.
        return cacheDir.listFiles()?.sumOf { it.length() } ?: 0
    }

    /**
     * Get saved wallpapers size in bytes
     */
    fun getSavedSize(): Long {
        // Counts every file in the directory, not only the .jpg files that getSavedWallpapers
        // lists.
        return permanentDir.listFiles()?.sumOf { it.length() } ?: 0
    }
}
