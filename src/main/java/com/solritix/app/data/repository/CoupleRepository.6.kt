package com.solritix.app.data.repository

import com.solritix.app.data.local.db.CachedCoupleCollectionEntity
import com.solritix.app.data.local.db.CachedCoupleMemoryEntity
import com.solritix.app.data.local.db.CoupleDao
import com.solritix.app.data.model.CoupleMemory
import com.solritix.app.data.model.CoupleSharedCollection
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.api.HertzApi
import com.solritix.app.data.remote.dto.CreateCoupleMemoryRequest
import com.solritix.app.data.remote.dto.UpdateCoupleMemoryRequest
import com.solritix.app.data.remote.safeApiCall
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Writes go to the server first; the local cache only mirrors successful responses and is what the
 * observe functions expose.
 */
@Singleton
class CoupleRepository @Inject constructor(
    private val api: HertzApi,
    private val coupleDao: CoupleDao,
    private val moshi: Moshi
) {

    // ─── Memories ───────────────────────────────────────────────────────────

    /** Observe cached memories */
    fun observeMemories(coupleId: String): Flow<List<CachedCoupleMemoryEntity>> =
        coupleDao.getMemories(coupleId)

    suspend fun createMemory(
        coupleId: String,
        type: String,
        title: String,
        description: String? = null,
        mediaUrl: String? = null,
        thumbnailUrl: String? = null,
        memoryDate: String? = null,
        images: List<String>? = null,
        linkedWallpaperId: String? = null
    ): ApiResult<CoupleMemory> {
        val result = safeApiCall(moshi) {
            api.createCoupleMemory(coupleId, CreateCoupleMemoryRequest(
                type = type, title = title, description = description,
                mediaUrl = mediaUrl, thumbnailUrl = thumbnailUrl,
                memoryDate = memoryDate, images = images, linkedWallpaperId = linkedWallpaperId
            ))
        }
        // Only a successful response touches the cache; the cached row is tagged with the coupleId
        // passed in here.
        if (result is ApiResult.Success) {
            coupleDao.insertMemory(result.data.memory.toCacheEntity(coupleId))
        }
        return result.map { it.memory }
    }

    suspend fun updateMemory(
        coupleId: String,
        memoryId: String,
        title: String? = null,
        description: String? = null,
        images: List<String>? = null,
        linkedWallpaperId: String? = null
    ): ApiResult<CoupleMemory> {
        val result = safeApiCall(moshi) {
            api.updateCoupleMemory(coupleId, memoryId, UpdateCoupleMemoryRequest(
                title = title, description = description, images = images, linkedWallpaperId = linkedWallpaperId
            ))
        }
        // Same cache write as after create, so the observed list shows the edit once the server
        // accepts it.
        if (result is ApiResult.Success) {
            coupleDao.insertMemory(result.data.memory.toCacheEntity(coupleId))
        }
        return result.map { it.memory }
    }

    suspend fun deleteMemory(coupleId: String, memoryId: String): ApiResult<String> {
        val result = safeApiCall(moshi) { api.deleteCoupleMemory(coupleId, memoryId) }
        // The refresh's own result is ignored, so the caller sees only the outcome of the delete.
        if (result is ApiResult.Success) {
            // Refresh the cached memories after a successful delete
            fetchMemories(coupleId)
        }
        return result.map { it.message }
    }

    // ─── Shared collections ───────────────────────────────────────────────

    suspend fun fetchCollections(coupleId: String): ApiResult<List<CoupleSharedCollection>> {
        val result = safeApiCall(moshi) { api.getCoupleCollections(coupleId) }
        // On failure the cache is left as it was, so observers keep the last good list.
        if (result is ApiResult.Success) {
            // Clearing before the insert replaces the whole cached set, so collections the server
            // no longer returns disappear; an empty response leaves none cached.
            coupleDao.clearCollections(coupleId)
            coupleDao.insertCollections(result.data.collections.map { it.toCacheEntity(coupleId) })
        }
        return result.map { it.collections }
    }

    fun observeCollections(coupleId: String): Flow<List<CachedCoupleCollectionEntity>> =
        coupleDao.getCollections(coupleId)
}
