package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.FavouriteProduct
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One page of the user's favourite products.
 *
 * Note: the backend fields are `favourites` and `total`; the @Json names
 * must match them exactly.
 */
@JsonClass(generateAdapter = true)
data class FavouritesData(
  @Json(name = "favourites") val favourites: List<FavouriteProduct>,
  @Json(name = "total") val total: Int,
  @Json(name = "page") val page: Int,
  @Json(name = "pageSize") val pageSize: Int,
  @Json(name = "hasMore") val hasMore: Boolean,
)
