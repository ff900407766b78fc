/*
 * Lists the notification kinds that Moshi maps to and from JSON strings. Each @Json name is
 * identical to its constant, so renaming a constant leaves the JSON form unchanged. Moshi's
 * standard enum adapter rejects any string not listed here with a JsonDataException, so a new
 * server-side type needs a new constant before it can be parsed.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json

enum class NotificationType {
  @Json(name = "ORDER_CONFIRMED")
  ORDER_CONFIRMED,
  @Json(name = "CART_REMINDER")
  CART_REMINDER,
  @Json(name = "FAVOURITE_UPDATE")
  FAVOURITE_UPDATE,
  @Json(name = "VOUCHER_PROMO")
  VOUCHER_PROMO,
  @Json(name = "VERIFICATION")
  VERIFICATION,
  @Json(name = "WELCOME")
  WELCOME,
  @Json(name = "MPESA_STATUS")
  MPESA_STATUS,
  @Json(name = "DIGITAL_DELIVERY")
  DIGITAL_DELIVERY,
  @Json(name = "CONTACT_MESSAGE")
  CONTACT_MESSAGE,
  @Json(name = "NEW_FOLLOWER")
  NEW_FOLLOWER,
  @Json(name = "ASSET_APPROVED")
  ASSET_APPROVED,
  @Json(name = "ASSET_REJECTED")
  ASSET_REJECTED,
  @Json(name = "ASSET_REPORTED")
  ASSET_REPORTED,
  @Json(name = "MILESTONE_REACHED")
  MILESTONE_REACHED,
  @Json(name = "TRENDING_ASSET")
  TRENDING_ASSET,
  @Json(name = "COMMENT_RECEIVED")
  COMMENT_RECEIVED,
  @Json(name = "CREATOR_VERIFIED")
  CREATOR_VERIFIED,
  @Json(name = "PAYOUT_READY")
  PAYOUT_READY,
  @Json(name = "REPORT_SUBMITTED")
  REPORT_SUBMITTED,
  @Json(name = "REVIEW_REQUIRED")
  REVIEW_REQUIRED,
}
