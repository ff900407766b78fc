/*
 * Holds one creator asset as decoded from JSON by Moshi: listing details, file details, access and
 * price, moderation state, content-warning flags, counters and fields about the current viewer
 * such as isLiked and canDownload. Every property is a val, so a change means building a copy.
 * Timestamps stay as raw strings, and priceKES, sizeMB and the counters other than downloadCount
 * and likeCount may be null.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter for this class at build time. A key that is missing from the JSON
 * takes the parameter's default. If a non-null parameter with no default, such as id, tags,
 * category or isNsfw, is missing or null, Moshi throws JsonDataException.
 */
@JsonClass(generateAdapter = true)
data class CreatorAsset(
    @Json(name = "id") val id: String,
    @Json(name = "creatorId") val creatorId: String? = null,
    @Json(name = "title") val title: String,
    @Json(name = "slug") val slug: String,
    @Json(name = "description") val description: String?,
    @Json(name = "tags") val tags: List<String>,
    @Json(name = "category") val category: ProductCategory,
    @Json(name = "thumbnailUrl") val thumbnailUrl: String,
    @Json(name = "previewUrl") val previewUrl: String?,
    @Json(name = "downloadUrl") val downloadUrl: String? = null,
    @Json(name = "format") val format: String,
    @Json(name = "sizeMB") val sizeMB: Double? = null,
    @Json(name = "width") val width: Int?,
    @Json(name = "height") val height: Int?,
    @Json(name = "accessLevel") val accessLevel: AssetAccessLevel,
    @Json(name = "priceKES") val priceKES: Double?,
    @Json(name = "status") val status: AssetStatus? = null,
    @Json(name = "moderationStatus") val moderationStatus: String? = null,
    @Json(name = "moderationNote") val moderationNote: String? = null,
    @Json(name = "isNsfw") val isNsfw: Boolean,
    @Json(name = "isSpoiler") val isSpoiler: Boolean,
    @Json(name = "requiresAgeConfirm") val requiresAgeConfirm: Boolean,
    @Json(name = "downloadCount") val downloadCount: Int,
    @Json(name = "likeCount") val likeCount: Int,
    @Json(name = "favouriteCount") val favouriteCount: Int? = null,
    @Json(name = "viewCount") val viewCount: Int? = null,
    @Json(name = "version") val version: Int? = null,
    @Json(name = "publishedAt") val publishedAt: String?,
    @Json(name = "createdAt") val createdAt: String,
    @Json(name = "updatedAt") val updatedAt: String? = null,
    @Json(name = "creator") val creator: CreatorProfile? = null,
    @Json(name = "isLiked") val isLiked: Boolean? = null,
    @Json(name = "isFavourited") val isFavourited: Boolean? = null,
    @Json(name = "canDownload") val canDownload: Boolean? = null,
    @Json(name = "accessReason") val accessReason: String? = null,
    @Json(name = "isFollowingCreator") val isFollowingCreator: Boolean? = null
)
