/*
 * Two couple roles, each serialized under its own constant name.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json

enum class CoupleRole {
  @Json(name = "OWNER")
  OWNER,

  @Json(name = "MEMBER")
  MEMBER,
}
