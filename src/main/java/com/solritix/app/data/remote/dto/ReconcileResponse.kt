/*
 * Moshi model for a reconcile reply: the count and results are required, subscription defaults to
 * null and isPremiumActive to false.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReconcileResponse(
    @Json(name = "reconciled") val reconciled: Int,
    @Json(name = "results") val results: List<ReconcileResult>,
    @Json(name = "subscription") val subscription: ReconcileSubscription? = null,
    @Json(name = "isPremiumActive") val isPremiumActive: Boolean = false
)
