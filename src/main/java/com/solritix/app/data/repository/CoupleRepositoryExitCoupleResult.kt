/*
 * Calls the API's exit endpoint, returning its raw Retrofit response unchecked.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.remote.dto.ExitCoupleResponse
import retrofit2.Response

internal suspend fun CoupleRepository.exitCoupleResult(): Response<ExitCoupleResponse> {
    return api.exitCouple()
}
