/*
 * Billing periods as JSON strings; each @Json name matches its constant.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json

enum class SubscriptionInterval {
  @Json(name = "MONTHLY")
  MONTHLY,
  @Json(name = "QUARTERLY")
  QUARTERLY,
  @Json(name = "YEARLY")
  YEARLY,
}
