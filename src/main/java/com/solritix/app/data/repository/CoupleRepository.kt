package com.solritix.app.data.repository

import com.solritix.app.data.local.SubscriptionManager
import com.solritix.app.data.local.db.CachedCoupleEntity
import com.solritix.app.data.local.db.CoupleDao
import com.solritix.app.data.model.Couple
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.api.HertzApi
import com.solritix.app.data.remote.dto.CreateCoupleRequest
import com.solritix.app.data.remote.safeApiCall
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CoupleRepository @Inject constructor(
    private val api: HertzApi,
    private val coupleDao: CoupleDao,
    private val subscriptionManager: SubscriptionManager,
    private val moshi: Moshi
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Refresh subscription status from API and update local cache.
     */
    suspend fun refreshSubscriptionStatus(): ApiResult<Boolean> {
        val result = safeApiCall(moshi) { api.getSubscriptionStatus() }
        // The local status changes only on success; on Error or Exception the previously cached
        // status stays as it was.
        if (result is ApiResult.Success) {
            subscriptionManager.updateStatus(
                isActive = result.data.isPremiumActive,
                planSlug = result.data.subscription?.planSlug,
                planName = result.data.subscription?.planName,
                billingPeriod = result.data.subscription?.interval,
                expiresAt = result.data.subscription?.currentPeriodEnd
            )
        }
        // Only Success is remapped to its payload; Error and Exception results are passed through
        // unchanged.
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.isPremiumActive)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    /**
     * Fetch couple from API and cache locally.
     */
    suspend fun fetchCouple(): ApiResult<Couple?> {
        val result = safeApiCall(moshi) { api.getCouple() }
        if (result is ApiResult.Success) {
            val couple = result.data.couple
            if (couple != null) {
                // The couple row is stored before its content is fetched, and fetchCouple returns
                // only after that content step finishes.
                coupleDao.insertCouple(couple.toCacheEntity())
                // Cache the couple's content as well
                fetchAndCacheCoupleContent(couple.id)
            } else {
                // A null couple from the server clears the cache, so observers of the cached
                // couple see null instead of a stale couple.
                coupleDao.clearCouples()
            }
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.couple)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    /**
     * Observe cached couple.
     */
    fun observeCouple(): Flow<CachedCoupleEntity?> {
        return coupleDao.getActiveCouple()
    }

    /**
     * Get the cached couple once.
     */
    suspend fun getCachedCouple(): CachedCoupleEntity? {
        return coupleDao.getActiveCoupleSync()
    }

    /**
     * Create a new couple and cache it locally.
     */
    suspend fun createCouple(name: String, emoji: String): ApiResult<Couple> {
        val result = safeApiCall(moshi) {
            api.createCouple(CreateCoupleRequest(name, emoji))
        }
        if (result is ApiResult.Success) {
            val couple = result.data.couple
            // Unlike fetchCouple, creating a couple caches only the couple row, not its content.
            coupleDao.insertCouple(couple.toCacheEntity())
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.couple)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }
}
