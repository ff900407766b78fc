/*
 * Holds a user's preference settings as decoded from JSON; every property is nullable, so any key
 * missing from the payload arrives as null.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserPreference(
    @Json(name = "theme") val theme: String?,
    @Json(name = "marketingOptIn") val marketingOptIn: Boolean?,
    @Json(name = "productUpdates") val productUpdates: Boolean?,
    @Json(name = "smsNotifications") val smsNotifications: Boolean?,
    @Json(name = "timezone") val timezone: String?,
    @Json(name = "locale") val locale: String?,
)
