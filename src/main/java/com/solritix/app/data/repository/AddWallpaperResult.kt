/*
 * Holds every field of a new couple wallpaper. On invoke, it forwards them unchanged to the
 * repository's api as one AddCoupleWallpaperRequest and returns the Retrofit Response without
 * checking its status. No defaults or validation are applied here, so absent optional values such
 * as thumbnailUrl, width or height go out as null.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.remote.dto.AddCoupleWallpaperRequest
import com.solritix.app.data.remote.dto.AddCoupleWallpaperResponse
import retrofit2.Response

internal class AddWallpaperResult(
    private val repository: CoupleRepository,
    private val coupleId: String,
    private val imageUrl: String,
    private val images: List<String>,
    private val thumbnailUrl: String?,
    private val label: String?,
    private val source: String,
    private val appAssetKey: String?,
    private val width: Int?,
    private val height: Int?,
    private val fileSizeMB: Double?,
    private val isPremium: Boolean
) {
    /**
     * Each call builds and sends a new request, so invoking the same instance twice sends the
     * wallpaper twice.
     */
    suspend operator fun invoke(): Response<AddCoupleWallpaperResponse> =
        repository.api.addCoupleWallpaper(
            coupleId = coupleId,
            request = AddCoupleWallpaperRequest(
                imageUrl = imageUrl,
                images = images,
                thumbnailUrl = thumbnailUrl,
                label = label,
                source = source,
                appAssetKey = appAssetKey,
                width = width,
                height = height,
                fileSizeMB = fileSizeMB,
                isPremium = isPremium
            )
        )
}
