/*
 * Deletes one memory of a couple through the repository's api and hands back the MessageResponse
 * without interpreting it.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.remote.dto.MessageResponse
import retrofit2.Response

internal class DeleteMemoryResult(
    private val repository: CoupleRepository,
    private val coupleId: String,
    private val memoryId: String
) {
    suspend operator fun invoke(): Response<MessageResponse> {
        return repository.api.deleteCoupleMemory(coupleId = coupleId, memoryId = memoryId)
    }
}
