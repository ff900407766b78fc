/*
 * Holds a like count and whether the user has liked the product.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductLikeStatusData(
  @Json(name = "count")
  val count: Int,
  @Json(name = "hasLiked")
  val hasLiked: Boolean
)
