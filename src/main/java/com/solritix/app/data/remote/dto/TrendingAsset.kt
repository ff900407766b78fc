/*
 * Holds one trending item decoded by Moshi from JSON whose keys match the property names, with a
 * nested TrendingCreator for its creator.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter fails with a JsonDataException if a non-null property without a
 * default, such as title or downloadCount, is missing or null. The last four properties fall back
 * to null instead, so an item without a trendingRank key still decodes.
 */
@JsonClass(generateAdapter = true)
data class TrendingAsset(
    @Json(name = "id")              val id: String,
    @Json(name = "title")           val title: String,
    @Json(name = "description")    val description: String?,
    @Json(name = "thumbnailUrl")   val thumbnailUrl: String,
    @Json(name = "previewUrl")     val previewUrl: String?,
    @Json(name = "category")       val category: String,
    @Json(name = "accessLevel")    val accessLevel: String,
    @Json(name = "isNsfw")         val isNsfw: Boolean,
    @Json(name = "downloadCount")  val downloadCount: Int,
    @Json(name = "likeCount")      val likeCount: Int,
    @Json(name = "viewCount")      val viewCount: Int,
    @Json(name = "tags")           val tags: List<String>,
    @Json(name = "createdAt")      val createdAt: String,
    @Json(name = "creator")        val creator: TrendingCreator,
    @Json(name = "trendingScore")  val trendingScore: Double? = null,
    @Json(name = "trendingRank")   val trendingRank: Int? = null,
    @Json(name = "isLiked")        val isLiked: Boolean? = null,
    @Json(name = "isFavourited")  val isFavourited: Boolean? = null,
)
