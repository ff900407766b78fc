/*
 * The like-status reply: a required success flag, plus optional data and error that default to
 * null.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductLikeStatusResponse(
  @Json(name = "success")
  val success: Boolean,
  @Json(name = "data")
  val data: ProductLikeStatusData? = null,
  @Json(name = "error")
  val error: String? = null
)
