package com.solritix.app.data.repository

import com.solritix.app.data.local.db.CachedCoupleWallpaperEntity
import com.solritix.app.data.local.db.CoupleDao
import com.solritix.app.data.model.CoupledWallpaper
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.api.HertzApi
import com.solritix.app.data.remote.dto.AddCoupleWallpaperRequest
import com.solritix.app.data.remote.dto.UpdateCoupleWallpaperRequest
import com.solritix.app.data.remote.safeApiCall
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CoupleRepository @Inject constructor(
    private val api: HertzApi,
    private val coupleDao: CoupleDao,
    private val moshi: Moshi
) {

    // ── Wallpapers ──────────────────────────────────────────────────────

    suspend fun fetchWallpapers(
        coupleId: String, page: Int = 1, limit: Int = 20,
        isPremium: Boolean? = null, sort: String = "recent"
    ): ApiResult<PaginatedWallpaperResult> {
        // Failures come back as ApiResult.Error or ApiResult.Exception rather than being thrown,
        // so the cache below is changed only on success and otherwise keeps its previous rows.
        val result = safeApiCall(moshi) { api.getCoupleWallpapers(coupleId, page, limit, isPremium, sort) }
        if (result is ApiResult.Success) {
            val r = result.data
            // The first page replaces the cached wallpapers of the couple
            if (page == 1) coupleDao.clearWallpapers(coupleId)
            // Later pages are added to the rows already cached; each row is tagged with coupleId
            // so that couple's observers pick it up.
            coupleDao.insertWallpapers(r.wallpapers.map { it.toCacheEntity(coupleId) })
        }
        // Error and Exception results pass through unchanged; only Success is rewrapped.
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(PaginatedWallpaperResult(result.data.wallpapers, result.data.pagination, result.data.tier))
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    /**
     * Emits the cached rows, so it reflects successful fetch, add and update calls made through
     * this repository.
     */
    fun observeWallpapers(coupleId: String): Flow<List<CachedCoupleWallpaperEntity>> {
        return coupleDao.getWallpapers(coupleId)
    }

    /**
     * Reads only the local cache, with no network call; null when the wallpaper is not cached,
     * e.g. after a first-page fetch cleared it.
     */
    suspend fun getCachedWallpaper(wallpaperId: String): CachedCoupleWallpaperEntity? {
        return coupleDao.getWallpaperById(wallpaperId)
    }

    suspend fun addWallpaper(
        coupleId: String,
        imageUrl: String,
        label: String? = null,
        thumbnailUrl: String? = null,
        source: String? = "USER_UPLOADED",
        appAssetKey: String? = null,
        width: Int? = null,
        height: Int? = null,
        fileSizeMB: Double? = null,
        images: List<String>? = null,
        isPremium: Boolean = false
    ): ApiResult<CoupledWallpaper> {
        val result = safeApiCall(moshi) {
            api.addCoupleWallpaper(
                coupleId,
                AddCoupleWallpaperRequest(
                    imageUrl = imageUrl,
                    images = images,
                    thumbnailUrl = thumbnailUrl,
                    label = label,
                    source = source,
                    appAssetKey = appAssetKey,
                    width = width,
                    height = height,
                    fileSizeMB = fileSizeMB,
                    isPremium = isPremium
                )
            )
        }
        if (result is ApiResult.Success) {
            // The cache stores the wallpaper as the server returned it, not the request fields, so
            // any server-assigned values are what observers see.
            coupleDao.insertWallpaper(result.data.wallpaper.toCacheEntity(coupleId))
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.wallpaper)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    suspend fun updateWallpaper(
        coupleId: String,
        wallpaperId: String,
        label: String? = null,
        imageUrl: String,
        thumbnailUrl: String? = null,
        width: Int? = null,
        height: Int? = null,
        fileSizeMB: Double? = null,
        metadata: Map<String, Any>? = null,
        images: List<String>? = null,
        defaultImage: String? = null,
        isPremium: Boolean? = null
    ): ApiResult<CoupledWallpaper> {
        val result = safeApiCall(moshi) {
            api.updateCoupleWallpaper(
                coupleId,
                wallpaperId,
                UpdateCoupleWallpaperRequest(
                    label = label,
                    imageUrl = imageUrl,
                    images = images,
                    defaultImage = defaultImage,
                    thumbnailUrl = thumbnailUrl,
                    width = width,
                    height = height,
                    fileSizeMB = fileSizeMB,
                    metadata = metadata,
                    isPremium = isPremium
                )
            )
        }
        if (result is ApiResult.Success) {
            // Same cache write as addWallpaper; observers of this couple see the updated wallpaper
            // only after the call succeeds.
            coupleDao.insertWallpaper(result.data.wallpaper.toCacheEntity(coupleId))
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.wallpaper)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

}
