/*
 * Holds four whole-number pricing figures, each read from and written to the JSON key of the same
 * name.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PricingInfo(
    @Json(name = "monthly") val monthly: Int,
    @Json(name = "yearly") val yearly: Int,
    @Json(name = "yearlyMonthlyEquivalent") val yearlyMonthlyEquivalent: Int,
    @Json(name = "yearlyDiscountPercent") val yearlyDiscountPercent: Int
)
