/*
 * Wraps the plans array of a reply; plans is required and non-null.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.SubscriptionPlan
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionPlansResponse(
    @Json(name = "plans") val plans: List<SubscriptionPlan>,
)
