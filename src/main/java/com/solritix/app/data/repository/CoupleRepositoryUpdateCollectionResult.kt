/*
 * Wraps title, description and emoji in an update request and sends it for the given couple and
 * collection.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.remote.dto.CoupleCollectionDetailResponse
import com.solritix.app.data.remote.dto.UpdateCoupleCollectionRequest
import retrofit2.Response

internal suspend fun CoupleRepository.updateCollectionResult(
    coupleId: String,
    collectionId: String,
    title: String?,
    description: String?,
    emoji: String?,
): Response<CoupleCollectionDetailResponse> {
    // Nulls go into the request as given, and the caller must check the response status.
    return api.updateCoupleCollection(
        coupleId,
        collectionId,
        UpdateCoupleCollectionRequest(
            title = title,
            description = description,
            emoji = emoji,
        ),
    )
}
