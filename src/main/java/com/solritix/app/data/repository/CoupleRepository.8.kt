package com.solritix.app.data.repository

import com.solritix.app.data.local.db.CoupleDao
import com.solritix.app.data.model.ActiveContentState
import com.solritix.app.data.model.CoupleSharedItem
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.api.HertzApi
import com.solritix.app.data.remote.dto.AddCouplesCollectionItemRequest
import com.solritix.app.data.remote.dto.SetActiveContentRequest
import com.solritix.app.data.remote.dto.UpdateCouplesCollectionItemRequest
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
    // ── Shared collections ─────────────────────────────────────────────────

    suspend fun addCollectionItem(
        coupleId: String,
        collectionId: String,
        title: String,
        subtitle: String? = null,
        imageUrl: String? = null,
        externalUrl: String? = null,
        note: String? = null,
        rating: Int? = null,
        data: Map<String, Any?>? = null
    ): ApiResult<CoupleSharedItem> {
        val result = safeApiCall(moshi) {
            api.addCouplesCollectionItem(
                coupleId, collectionId,
                AddCouplesCollectionItemRequest(title, subtitle, imageUrl, externalUrl, note, rating, data)
            )
        }
        // The cache is written only after the server accepts the item. The entity is keyed by the
        // caller's collectionId, not by anything in the response.
        if (result is ApiResult.Success) {
            coupleDao.insertCollectionItem(result.data.item.toCacheEntity(collectionId))
        }
        // This unwraps the response to its item. Error and Exception pass through unchanged, so
        // callers see the same failure either way.
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.item)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    suspend fun updateCollectionItem(
        coupleId: String,
        collectionId: String,
        itemId: String,
        title: String? = null,
        subtitle: String? = null,
        note: String? = null,
        rating: Int? = null
    ): ApiResult<CoupleSharedItem> {
        val result = safeApiCall(moshi) {
            api.updateCouplesCollectionItem(
                coupleId, collectionId, itemId,
                UpdateCouplesCollectionItemRequest(title, subtitle, note, rating)
            )
        }
        // This uses the same insert call as addCollectionItem. A failed update leaves the cached
        // copy as it was.
        if (result is ApiResult.Success) {
            coupleDao.insertCollectionItem(result.data.item.toCacheEntity(collectionId))
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.item)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    suspend fun archiveCollectionItem(
        coupleId: String,
        collectionId: String,
        itemId: String
    ): ApiResult<String> {
        val result = safeApiCall(moshi) {
            api.archiveCouplesCollectionItem(coupleId, collectionId, itemId)
        }
        // The archive call's own result is returned whatever the re-fetch yields, and the
        // re-fetch's outcome is not used. The cache is refreshed from the server rather than by
        // removing the item locally.
        if (result is ApiResult.Success) {
            // Re-fetch the collection's items
            fetchCollectionItems(coupleId, collectionId)
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.message)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    // ── Active content ─────────────────────────────────────────────────────

    suspend fun getActiveContent(coupleId: String): ApiResult<List<ActiveContentState>> {
        // Active content goes straight to the network and is never read from or written to the
        // cache.
        val result = safeApiCall(moshi) { api.getActiveContent(coupleId) }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.activeContent)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    suspend fun setActiveContent(
        coupleId: String,
        contentType: String,
        itemId: String
    ): ApiResult<ActiveContentState> {
        val result = safeApiCall(moshi) {
            api.setActiveContent(coupleId, SetActiveContentRequest(contentType, itemId))
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.activeContent)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }
}
