/*
 * Holds the creator object nested in each trending asset; JSON keys match property names, and only
 * avatarUrl may be null.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrendingCreator(
    @Json(name = "id")           val id: String,
    @Json(name = "displayName")  val displayName: String,
    @Json(name = "username")     val username: String,
    @Json(name = "avatarUrl")    val avatarUrl: String?,
    @Json(name = "isVerified")   val isVerified: Boolean,
)
