/*
 * Collects the fields of a new couple memory. On invoke, it copies them one to one into a
 * CreateCoupleMemoryRequest, sends it through the repository's api and returns the Retrofit
 * Response. memoryDate travels as a plain String that this class neither parses nor checks.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.remote.dto.CreateCoupleMemoryRequest
import com.solritix.app.data.remote.dto.CreateCoupleMemoryResponse
import retrofit2.Response

internal class CreateMemoryResult(
    private val repository: CoupleRepository,
    private val coupleId: String,
    private val type: String,
    private val title: String,
    private val description: String?,
    private val mediaUrl: String?,
    private val thumbnailUrl: String?,
    private val memoryDate: String?,
    private val images: List<String>,
    private val linkedWallpaperId: String?
) {
    /**
     * images is a non-null list, so when there are no images an empty list is sent rather than
     * null.
     */
    suspend operator fun invoke(): Response<CreateCoupleMemoryResponse> =
        repository.api.createCoupleMemory(
            coupleId = coupleId,
            request = CreateCoupleMemoryRequest(
                type = type,
                title = title,
                description = description,
                mediaUrl = mediaUrl,
                thumbnailUrl = thumbnailUrl,
                memoryDate = memoryDate,
                images = images,
                linkedWallpaperId = linkedWallpaperId
            )
        )
}
