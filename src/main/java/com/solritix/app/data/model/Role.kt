/*
 * User roles as JSON strings, each @Json name matching its constant.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json

enum class Role {
  @Json(name = "ADMIN")
  ADMIN,
  @Json(name = "CREATOR")
  CREATOR,
  @Json(name = "SELLER")
  SELLER,
  @Json(name = "BUYER")
  BUYER,
}
