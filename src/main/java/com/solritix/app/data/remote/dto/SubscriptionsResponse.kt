/*
 * Holds the list of user subscriptions carried in the JSON field named subscriptions.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.UserSubscription
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionsResponse(
    @Json(name = "subscriptions") val subscriptions: List<UserSubscription>
)
