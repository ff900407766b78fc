/*
 * JSON string values for product categories; each @Json name matches its constant.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json

enum class ProductCategory {
  @Json(name = "STICKER")
  STICKER,
  @Json(name = "WALL_DECOR")
  WALL_DECOR,
  @Json(name = "WALLPAPER")
  WALLPAPER,
  @Json(name = "THEME")
  THEME,
}
