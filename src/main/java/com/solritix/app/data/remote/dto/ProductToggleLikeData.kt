/*
 * Carries count, hasLiked and action from the like-toggle reply; all three are non-null and have
 * no defaults.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductToggleLikeData(
    @Json(name = "count")     val count: Int,
    @Json(name = "hasLiked")  val hasLiked: Boolean,
    @Json(name = "action")    val action: String
)
