/*
 * Sends a memory update for the given couple and memory, bundling title, description, image list
 * and linked wallpaper id into one request.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.remote.dto.CoupleMemoryDetailResponse
import com.solritix.app.data.remote.dto.UpdateCoupleMemoryRequest
import retrofit2.Response

internal suspend fun CoupleRepository.updateMemoryResult(
    coupleId: String,
    memoryId: String,
    title: String?,
    description: String?,
    images: List<String>?,
    linkedWallpaperId: String?,
): Response<CoupleMemoryDetailResponse> {
    // The response is returned unchecked, so handling success and the body falls to the caller.
    return api.updateCoupleMemory(
        coupleId,
        memoryId,
        UpdateCoupleMemoryRequest(
            title = title,
            description = description,
            images = images,
            linkedWallpaperId = linkedWallpaperId,
        ),
    )
}
