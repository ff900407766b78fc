/*
 * Sends a wallpaper update for the given couple and wallpaper, copying every non-id argument into
 * one request body and returning the raw Retrofit response.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.remote.dto.CoupleWallpaperDetailResponse
import com.solritix.app.data.remote.dto.UpdateCoupleWallpaperRequest
import retrofit2.Response

internal suspend fun CoupleRepository.updateWallpaperResult(
    coupleId: String,
    wallpaperId: String,
    label: String?,
    imageUrl: String,
    images: List<String>?,
    defaultImage: String?,
    thumbnailUrl: String?,
    width: Int?,
    height: Int?,
    fileSizeMB: Double?,
    metadata: Map<String, Any>?,
    isPremium: Boolean?,
): Response<CoupleWallpaperDetailResponse> {
    // Only imageUrl is non-nullable, so every call must supply it. The other fields, metadata
    // included, pass through as given, and the caller checks the status.
    return api.updateCoupleWallpaper(
        coupleId,
        wallpaperId,
        UpdateCoupleWallpaperRequest(
            label = label,
            imageUrl = imageUrl,
            images = images,
            defaultImage = defaultImage,
            thumbnailUrl = thumbnailUrl,
            width = width,
            height = height,
            fileSizeMB = fileSizeMB,
            metadata = metadata,
            isPremium = isPremium,
        ),
    )
}
