/*
 * Captures the arguments for adding an item to one couple collection. On invoke, it sends them as
 * a single AddCoupleCollectionItemRequest through the repository's api and returns the raw
 * Retrofit Response for the caller to check. Nothing is cached, so each invoke issues a fresh
 * request.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.remote.dto.AddCoupleCollectionItemRequest
import com.solritix.app.data.remote.dto.AddCoupleCollectionItemResponse
import retrofit2.Response

internal class AddCollectionItemResult(
    private val repository: CoupleRepository,
    private val coupleId: String,
    private val collectionId: String,
    private val title: String,
    private val subtitle: String,
    private val imageUrl: String,
    private val externalUrl: String?,
    private val note: String?,
    private val rating: Int?,
    private val data: Map<String, Any>?
) {
    /**
     * With data null and externalUrl null, the request carries externalUrl null but data
     * {"externalUrl": ""}. A non-null data map is sent as is, and the URL is not merged into it.
     */
    suspend operator fun invoke(): Response<AddCoupleCollectionItemResponse> =
        repository.api.addCoupleCollectionItem(
            coupleId = coupleId,
            collectionId = collectionId,
            request = AddCoupleCollectionItemRequest(
                title = title,
                subtitle = subtitle,
                imageUrl = imageUrl,
                externalUrl = externalUrl,
                note = note,
                rating = rating,
                // Without explicit data, send only the external URL (empty when absent)
                data = data ?: mapOf("externalUrl" to (externalUrl ?: ""))
            )
        )
}
