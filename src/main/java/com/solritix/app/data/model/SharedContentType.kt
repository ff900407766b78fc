/*
 * Shared content kinds serialized by their @Json name; displayName and emoji are fixed per
 * constant and are never read from or written to JSON by the enum adapter.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json

enum class SharedContentType(
  val displayName: String,
  val emoji: String,
) {
  @Json(name = "MOVIE")
  MOVIE("Movies", "\ud83c\udfac"),
  @Json(name = "CAR")
  CAR("Cars", "\ud83d\ude97"),
  @Json(name = "SONG")
  SONG("Songs", "\ud83c\udfb5"),
  @Json(name = "PLACE")
  PLACE("Places", "\ud83d\udccd"),
  @Json(name = "BOOK")
  BOOK("Books", "\ud83d\udcda"),
  @Json(name = "WISHLIST")
  WISHLIST("Wishlist", "\ud83c\udf81"),
  @Json(name = "CUSTOM")
  CUSTOM("Custom", "\u2728"),
}
