/*
 * Archives a whole couple collection through the repository's api and returns the Retrofit
 * Response, so the caller decides how to treat failures.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.remote.dto.MessageResponse
import retrofit2.Response

internal class ArchiveCollectionResult(
    private val repository: CoupleRepository,
    private val coupleId: String,
    private val collectionId: String
) {
    suspend operator fun invoke(): Response<MessageResponse> {
        return repository.api.archiveCoupleCollection(coupleId = coupleId, collectionId = collectionId)
    }
}
