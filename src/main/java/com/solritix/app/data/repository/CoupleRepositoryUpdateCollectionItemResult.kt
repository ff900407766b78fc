/*
 * Packs the editable item fields into an update request and sends it for the item named by the
 * couple, collection and item ids, returning the raw Retrofit response.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.remote.dto.CoupleCollectionItemDetailResponse
import com.solritix.app.data.remote.dto.UpdateCoupleCollectionItemRequest
import retrofit2.Response

internal suspend fun CoupleRepository.updateCollectionItemResult(
    coupleId: String,
    collectionId: String,
    itemId: String,
    title: String?,
    subtitle: String?,
    note: String?,
    rating: Int?,
): Response<CoupleCollectionItemDetailResponse> {
    // Callers must check isSuccessful and the body, because nothing here handles error statuses.
    return api.updateCoupleCollectionItem(
        coupleId,
        collectionId,
        itemId,
        UpdateCoupleCollectionItemRequest(
            title = title,
            subtitle = subtitle,
            note = note,
            rating = rating,
        ),
    )
}
