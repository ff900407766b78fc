package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Expanded asset record */
@JsonClass(generateAdapter = true)
data class AssetDetailResponse(
    @Json(name = "id")                  val id: String,
    @Json(name = "title")               val title: String,
    @Json(name = "slug")                val slug: String,
    @Json(name = "description")         val description: String?,
    @Json(name = "tags")                val tags: List<String>,
    @Json(name = "category")            val category: ProductCategory,
    @Json(name = "thumbnailUrl")        val thumbnailUrl: String,
    @Json(name = "previewUrl")          val previewUrl: String?,
    @Json(name = "format")              val format: String,
    @Json(name = "width")               val width: Int?,
    @Json(name = "height")              val height: Int?,
    @Json(name = "accessLevel")         val accessLevel: AssetAccessLevel,
    @Json(name = "priceKES")            val priceKES: Double?,
    @Json(name = "isNsfw")              val isNsfw: Boolean,
    @Json(name = "isSpoiler")           val isSpoiler: Boolean,
    @Json(name = "requiresAgeConfirm")  val requiresAgeConfirm: Boolean,
    @Json(name = "downloadCount")       val downloadCount: Int,
    @Json(name = "likeCount")           val likeCount: Int,
    @Json(name = "viewCount")           val viewCount: Int? = 0,
    @Json(name = "favouriteCount")      val favouriteCount: Int,
    @Json(name = "publishedAt")         val publishedAt: String?,
    @Json(name = "createdAt")           val createdAt: String,
    @Json(name = "creator")             val creator: CreatorProfile?,
    // User-specific flags
    @Json(name = "isLiked")             val isLiked: Boolean?,
    @Json(name = "isFavourited")        val isFavourited: Boolean?,
    @Json(name = "canDownload")         val canDownload: Boolean,
    @Json(name = "accessReason")        val accessReason: String?,
    @Json(name = "isFollowingCreator")  val isFollowingCreator: Boolean?
)
