/*
 * Holds a user's public profile as plain strings: names, pronouns, headline, company, location,
 * website, instagram, whatsapp, avatar URL and bio. Every property is nullable, so partial
 * profiles decode without errors.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserProfileData(
    @Json(name = "displayName") val displayName: String?,
    @Json(name = "firstName") val firstName: String?,
    @Json(name = "lastName") val lastName: String?,
    @Json(name = "pronouns") val pronouns: String?,
    @Json(name = "headline") val headline: String?,
    @Json(name = "company") val company: String?,
    @Json(name = "location") val location: String?,
    @Json(name = "websiteUrl") val websiteUrl: String?,
    @Json(name = "instagram") val instagram: String?,
    @Json(name = "whatsapp") val whatsapp: String?,
    @Json(name = "avatarUrl") val avatarUrl: String?,
    @Json(name = "bio") val bio: String?,
)
