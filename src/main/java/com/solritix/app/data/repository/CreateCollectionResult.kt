/*
 * Creates a new collection for a couple. On invoke, it wraps type, title and the optional
 * description and emoji into a CreateCoupleCollectionRequest, sends it through the repository's
 * api and returns the raw Response without reading it.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.remote.dto.CreateCoupleCollectionRequest
import com.solritix.app.data.remote.dto.CreateCoupleCollectionResponse
import retrofit2.Response

internal class CreateCollectionResult(
    private val repository: CoupleRepository,
    private val coupleId: String,
    private val type: String,
    private val title: String,
    private val description: String?,
    private val emoji: String?
) {
    suspend operator fun invoke(): Response<CreateCoupleCollectionResponse> =
        repository.api.createCoupleCollection(
            coupleId = coupleId,
            request = CreateCoupleCollectionRequest(
                type = type,
                title = title,
                description = description,
                emoji = emoji
            )
        )
}
