package com.solritix.app.data.repository

import com.solritix.app.data.local.db.CoupleDao
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.api.HertzApi
import com.solritix.app.data.remote.safeApiCall
import com.squareup.moshi.Moshi
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

@Singleton
class CoupleRepository @Inject constructor(
    internal val api: HertzApi,
    private val coupleDao: CoupleDao,
    private val moshi: Moshi
) {

    /**
     * SupervisorJob keeps one failed launch from cancelling the other fetches, and the scope
     * outlives the caller that started them.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * After joining → fetch and cache wallpapers, memories, collections
     */
    private suspend fun fetchAndCacheCoupleContent(coupleId: String) {
        // Each fetch runs in its own launch on the repository scope, so this function returns
        // before any caching finishes, and the three fetches run in parallel.
        scope.launch {
            try {
                // First page of up to 50 wallpapers
                api.getCoupleWallpapers(coupleId, 1, 50).let { response ->
                    if (response.isSuccessful) {
                        // Only the first page of up to 50 is cached, so wallpapers beyond it are
                        // not stored here.
                        response.body()?.let { body ->
                            body.wallpapers?.let { wallpapers ->
                                coupleDao.clearWallpapers(coupleId)
                                coupleDao.insertWallpapers(
                                    wallpapers.map { it.toCacheEntity(coupleId) }
                                )
                            }
                        }
                    }
                }
            } catch (e: Exception) { Timber.e(e, "Failed to fetch wallpapers after join") }
        }
        scope.launch {
            try {
                api.getCoupleMemories(coupleId).let { response ->
                    if (response.isSuccessful) {
                        val memories = response.body()?.memories
                        if (memories != null) {
                            coupleDao.clearMemories(coupleId)
                            coupleDao.insertMemories(memories.map { it.toCacheEntity(coupleId) })
                        }
                    }
                }
            } catch (e: Exception) { Timber.e(e, "Failed to fetch memories after join") }
        }
        scope.launch {
            try {
                api.getCoupleCollections(coupleId).let { response ->
                    if (response.isSuccessful) {
                        val cols = response.body()?.collections
                        if (cols != null) {
                            coupleDao.clearCollections(coupleId)
                            coupleDao.insertCollections(cols.map { it.toCacheEntity(coupleId) })
                        }
                    }
                }
            } catch (e: Exception) { Timber.e(e, "Failed to fetch collections after join") }
        }
    }

    /**
     * Exit – clears all locally cached couple data on success
     */
    suspend fun exitCouple(): ApiResult<String> {
        // Local couple data is cleared only on Success. Error and Exception leave the cache as it
        // was, and the caller gets just the message string.
        return safeApiCall(moshi) { api.exitCouple() }.also { result ->
            if (result is ApiResult.Success) {
                coupleDao.clearAllCoupleData()
            }
        }.let { result ->
            when (result) {
                is ApiResult.Success -> ApiResult.Success(result.data.message)
                is ApiResult.Error -> result
                is ApiResult.Exception -> result
            }
        }
    }

    /**
     * Dissolve – clears all locally cached couple data on success
     */
    suspend fun dissolveCouple(): ApiResult<String> {
        return safeApiCall(moshi) { api.dissolveCouple() }.also { result ->
            if (result is ApiResult.Success) {
                coupleDao.clearAllCoupleData()
            }
        }.let { result ->
            when (result) {
                is ApiResult.Success -> ApiResult.Success(result.data.message)
                is ApiResult.Error -> result
                is ApiResult.Exception -> result
            }
        }
    }

}
