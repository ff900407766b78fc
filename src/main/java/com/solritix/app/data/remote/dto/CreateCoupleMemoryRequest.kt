/*
 * Request body for creating a couple memory, with a Moshi-generated adapter. Each property is
 * written under the JSON key named in its @Json annotation.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * type and title are the only required arguments. Every other property defaults to null, so
 * callers can set any subset by name.
 */
@JsonClass(generateAdapter = true)
data class CreateCoupleMemoryRequest(
    @Json(name = "type")            val type: String,
    @Json(name = "title")           val title: String,
    @Json(name = "description")     val description: String? = null,
    @Json(name = "mediaUrl")        val mediaUrl: String? = null,
    @Json(name = "thumbnailUrl")    val thumbnailUrl: String? = null,
    @Json(name = "memoryDate")      val memoryDate: String? = null,
    @Json(name = "metadata")        val metadata: Map<String, Any>? = null,
    @Json(name = "images")          val images: List<String>? = null,
    @Json(name = "linkedWallpaperId") val linkedWallpaperId: String? = null
)
