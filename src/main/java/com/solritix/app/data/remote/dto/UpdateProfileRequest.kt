/*
 * Holds the fields sent to update a user profile; the JsonClass annotation has Moshi generate its
 * JSON adapter at build time.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * displayName is the only required field; every other field defaults to null, so incoming JSON may
 * omit it, and each Json name matches its property name.
 */
@JsonClass(generateAdapter = true)
data class UpdateProfileRequest(
    @Json(name = "displayName") val displayName: String,
    @Json(name = "firstName") val firstName: String? = null,
    @Json(name = "lastName") val lastName: String? = null,
    @Json(name = "pronouns") val pronouns: String? = null,
    @Json(name = "headline") val headline: String? = null,
    @Json(name = "company") val company: String? = null,
    @Json(name = "location") val location: String? = null,
    @Json(name = "websiteUrl") val websiteUrl: String? = null,
    @Json(name = "instagram") val instagram: String? = null,
    @Json(name = "whatsapp") val whatsapp: String? = null,
    @Json(name = "bio") val bio: String? = null,
    @Json(name = "phone") val phone: String? = null,
    @Json(name = "marketingOptIn") val marketingOptIn: Boolean? = null,
    @Json(name = "productUpdates") val productUpdates: Boolean? = null,
    @Json(name = "smsNotifications") val smsNotifications: Boolean? = null,
    @Json(name = "theme") val theme: String? = null,
)
