/*
 * Rotation order with a UI label; JSON uses the @Json name, not displayName.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json

enum class RotationOrderType(
  val displayName: String,
) {
  @Json(name = "SEQUENTIAL")
  SEQUENTIAL("Sequential"),
  @Json(name = "RANDOM")
  RANDOM("Random"),
}
