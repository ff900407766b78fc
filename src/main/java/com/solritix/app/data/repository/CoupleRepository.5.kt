package com.solritix.app.data.repository

import com.solritix.app.data.local.db.CoupleDao
import com.solritix.app.data.model.ActiveWallpaperState
import com.solritix.app.data.model.CoupleMemory
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.api.HertzApi
import com.solritix.app.data.remote.dto.SetActiveWallpaperRequest
import com.solritix.app.data.remote.safeApiCall
import com.squareup.moshi.Moshi
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CoupleRepository @Inject constructor(
    private val api: HertzApi,
    private val coupleDao: CoupleDao,
    private val moshi: Moshi
) {
    // Wallpaper archive
    suspend fun archiveWallpaper(coupleId: String, wallpaperId: String): ApiResult<String> {
        val result = safeApiCall(moshi) { api.archiveCoupleWallpaper(coupleId, wallpaperId) }
        if (result is ApiResult.Success) {
            // The refresh runs only after a successful archive, and its own result is ignored. The
            // value returned reflects the archive call alone.
            fetchWallpapers(coupleId) // refresh wallpaper list
        }
        // Error and Exception pass through unchanged; only the success payload is narrowed, here
        // to the server's message.
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.message)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    // Active wallpaper state
    suspend fun getActiveWallpaper(coupleId: String): ApiResult<ActiveWallpaperState> {
        val result = safeApiCall(moshi) { api.getActiveWallpaper(coupleId) }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.activeState)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    /**
     * Null switchMode and scheduleConfig are sent as they are in the request.
     */
    suspend fun setActiveWallpaper(
        coupleId: String, 
        wallpaperId: String,
        switchMode: String? = null,
        scheduleConfig: Map<String, Any>? = null
    ): ApiResult<ActiveWallpaperState> {
        val result = safeApiCall(moshi) {
            api.setActiveWallpaper(
                coupleId, 
                SetActiveWallpaperRequest(wallpaperId, switchMode, scheduleConfig)
            )
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.activeState)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    // Shared memories: fetched from the server, then the local cache is replaced
    suspend fun fetchMemories(coupleId: String): ApiResult<List<CoupleMemory>> {
        val result = safeApiCall(moshi) { api.getCoupleMemories(coupleId) }
        
        // The cache is touched only on success, so on an error or exception the last cached
        // memories stay as they were.
        if (result is ApiResult.Success) {
            val response = result.data
            // Stale rows are cleared first so memories removed on the server do not stay cached.
            // An empty server list leaves this couple's cache empty.
            coupleDao.clearMemories(coupleId)
            coupleDao.insertMemories(response.memories.map { it.toCacheEntity(coupleId) })
        }

        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.memories)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }
}
