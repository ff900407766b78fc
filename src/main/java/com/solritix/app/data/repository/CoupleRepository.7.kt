package com.solritix.app.data.repository

import com.solritix.app.data.local.db.CachedCoupleCollectionItemEntity
import com.solritix.app.data.local.db.CoupleDao
import com.solritix.app.data.model.CoupleSharedCollection
import com.solritix.app.data.model.CoupleSharedItem
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.api.HertzApi
import com.solritix.app.data.remote.dto.CreateCoupleCollectionRequest
import com.solritix.app.data.remote.dto.UpdateCoupleCollectionRequest
import com.solritix.app.data.remote.safeApiCall
import com.squareup.moshi.Moshi
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class CoupleRepository @Inject constructor(
    private val api: HertzApi,
    private val coupleDao: CoupleDao,
    private val moshi: Moshi,
) {

    /**
     * Crea una coleccion compartida y la guarda en cache.
     */
    suspend fun createCollection(
        coupleId: String,
        type: String,
        title: String,
        description: String = "",
        emoji: String = "",
    ): ApiResult<CoupleSharedCollection> {
        val result = safeApiCall(moshi) {
            api.createCoupleCollection(
                coupleId,
                CreateCoupleCollectionRequest(
                    type = type,
                    title = title,
                    description = description,
                    emoji = emoji,
                ),
            )
        }
        // The cache is written only after a successful response, so a failed call leaves the
        // cached collection unchanged.
        if (result is ApiResult.Success) {
            coupleDao.insertCollection(result.data.collection.toCacheEntity(coupleId))
        }
        // Success is re-wrapped to return only the collection from the response body; Error and
        // Exception are passed through as they are.
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.collection)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    /**
     * Editar coleccion compartida.
     */
    suspend fun updateCollection(
        coupleId: String,
        collectionId: String,
        title: String? = null,
        description: String? = null,
        emoji: String? = null,
    ): ApiResult<CoupleSharedCollection> {
        val result = safeApiCall(moshi) {
            api.updateCoupleCollection(
                coupleId,
                collectionId,
                UpdateCoupleCollectionRequest(
                    title = title,
                    description = description,
                    emoji = emoji,
                ),
            )
        }
        if (result is ApiResult.Success) {
            // Updates use the same insert call as creation, keyed by the coupleId passed in.
            coupleDao.insertCollection(result.data.collection.toCacheEntity(coupleId))
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.collection)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    /**
     * Archiva una coleccion compartida.
     */
    suspend fun archiveCollection(
        coupleId: String,
        collectionId: String,
    ): ApiResult<String> {
        val result = safeApiCall(moshi) {
            api.archiveCoupleCollection(coupleId, collectionId)
        }
        // The whole list is refetched rather than editing the cache directly. Its result is
        // ignored, so archiving still reports success if the refresh fails.
        if (result is ApiResult.Success) {
            // Refrescar lista local
            fetchCollections(coupleId)
        }
        // The server's message is returned on success, not the archived collection.
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.message)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    /**
     * Obtiene los items de una coleccion compartida.
     */
    suspend fun fetchCollectionItems(
        coupleId: String,
        collectionId: String,
    ): ApiResult<List<CoupleSharedItem>> {
        val result = safeApiCall(moshi) {
            api.getCoupleCollectionItems(coupleId, collectionId)
        }
        if (result is ApiResult.Success) {
            // Clearing first ensures items no longer returned by the server don't linger in the
            // cache. An empty response leaves this collection with no cached items.
            coupleDao.clearCollectionItems(collectionId)
            coupleDao.insertCollectionItems(result.data.items.map { it.toCacheEntity(collectionId) })
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.items)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    /** Flow cacheado de items por coleccion. */
    fun observeCollectionItems(collectionId: String): Flow<List<CachedCoupleCollectionItemEntity>> =
        coupleDao.getCollectionItems(collectionId)
}
