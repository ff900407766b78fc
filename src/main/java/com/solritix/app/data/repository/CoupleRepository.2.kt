package com.solritix.app.data.repository

import com.solritix.app.data.local.db.CoupleDao
import com.solritix.app.data.model.Couple
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.api.HertzApi
import com.solritix.app.data.remote.dto.JoinCoupleRequest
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
    // Joins a couple by invite code; on success caches the couple and then its content.
    suspend fun joinCouple(inviteCode: String): ApiResult<Couple> {
        val result = safeApiCall(moshi) {
            // Invite codes are sent uppercased, so any letter case the user types reaches the
            // server as the same code.
            api.joinCouple(JoinCoupleRequest(inviteCode.uppercase()))
        }
        if (result is ApiResult.Success) {
            coupleDao.insertCouple(result.data.couple.toCacheEntity())
            // Runs only after the couple row is stored, and its return value is ignored.
            fetchAndCacheCoupleContent(result.data.couple.id)
        }
        // Unwraps the response to its couple; errors and exceptions pass through unchanged.
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.couple)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

}
