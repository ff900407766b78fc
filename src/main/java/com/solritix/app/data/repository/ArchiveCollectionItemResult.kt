/*
 * Archives one item in a couple's collection by passing the three identifiers to the repository's
 * api and returning its MessageResponse untouched.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.remote.dto.MessageResponse
import retrofit2.Response

internal class ArchiveCollectionItemResult(
    private val repository: CoupleRepository,
    private val coupleId: String,
    private val collectionId: String,
    private val itemId: String
) {
    suspend operator fun invoke(): Response<MessageResponse> {
        return repository.api.archiveCoupleCollectionItem(coupleId = coupleId, collectionId = collectionId, itemId = itemId)
    }
}
