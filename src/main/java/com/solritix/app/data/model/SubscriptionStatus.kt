/*
 * Lists subscription states; each constant maps to a JSON string spelled exactly like its name.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json

enum class SubscriptionStatus {
    @Json(name = "ACTIVE")
    ACTIVE,
    @Json(name = "PAST_DUE")
    PAST_DUE,
    @Json(name = "CANCELLED")
    CANCELLED,
    @Json(name = "EXPIRED")
    EXPIRED
}
