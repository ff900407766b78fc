/*
 * Wraps the list found under a response's "comments" key, which Moshi reads and writes through
 * ProductCommentsResponseJsonAdapter.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductCommentsResponse(
  @Json(name = "comments")
  val comments: List<ProductComment>,
)
