/*
 * Calls the API's dissolve endpoint and returns its raw Retrofit response.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.remote.dto.DissolveCoupleResponse
import retrofit2.Response

internal suspend fun CoupleRepository.dissolveCoupleResult(): Response<DissolveCoupleResponse> {
    return api.dissolveCouple()
}
