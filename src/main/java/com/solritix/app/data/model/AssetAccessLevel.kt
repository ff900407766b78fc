/*
 * Lists the asset access tiers, each read and written under its own name.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json

enum class AssetAccessLevel {
  @Json(name = "FREE")
  FREE,
  @Json(name = "PREMIUM")
  PREMIUM,
  @Json(name = "CREATOR_EXCLUSIVE")
  CREATOR_EXCLUSIVE,
}
