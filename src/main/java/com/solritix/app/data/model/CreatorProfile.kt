package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only the six properties with defaults may be absent; every other key must be present, and the
 * non-null ones must not be null.
 */
@JsonClass(generateAdapter = true)
data class CreatorProfile(
    @Json(name = "id") val id: String,
    @Json(name = "userId") val userId: String? = null,
    @Json(name = "displayName") val displayName: String,
    @Json(name = "username") val username: String,
    @Json(name = "bio") val bio: String?,
    @Json(name = "avatarUrl") val avatarUrl: String?,
    @Json(name = "coverImageUrl") val coverImageUrl: String?,
    @Json(name = "tier") val tier: CreatorTier,
    @Json(name = "status") val status: CreatorStatus? = null,
    @Json(name = "isVerified") val isVerified: Boolean,
    @Json(name = "verifiedAt") val verifiedAt: String? = null,
    @Json(name = "websiteUrl") val websiteUrl: String?,
    @Json(name = "twitterHandle") val twitterHandle: String?,
    @Json(name = "instagramHandle") val instagramHandle: String?,
    @Json(name = "tiktokHandle") val tiktokHandle: String?,
    @Json(name = "youtubeChannel") val youtubeChannel: String?,
    @Json(name = "totalDownloads") val totalDownloads: Int,
    @Json(name = "totalLikes") val totalLikes: Int,
    @Json(name = "totalFollowers") val totalFollowers: Int,
    @Json(name = "totalAssets") val totalAssets: Int,
    @Json(name = "acceptsCommissions") val acceptsCommissions: Boolean,
    @Json(name = "commissionInfo") val commissionInfo: String?,
    @Json(name = "createdAt") val createdAt: String? = null,
    @Json(name = "updatedAt") val updatedAt: String? = null,
    @Json(name = "isFollowing") val isFollowing: Boolean? = null,
)
