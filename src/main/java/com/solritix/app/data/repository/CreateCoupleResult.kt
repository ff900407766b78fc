/*
 * Creates a couple by sending the optional name and emoji to the repository's api; unlike the
 * other calls here, it takes no couple id.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.remote.dto.CreateCoupleRequest
import com.solritix.app.data.remote.dto.CreateCoupleResponse
import retrofit2.Response

internal class CreateCoupleResult(
    private val repository: CoupleRepository,
    private val name: String?,
    private val emoji: String?
) {
    suspend operator fun invoke(): Response<CreateCoupleResponse> =
        repository.api.createCouple(CreateCoupleRequest(name = name, emoji = emoji))
}
