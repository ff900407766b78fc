/*
 * Holds the required integer "items" count read from a JSON object.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CollectionItemCount(
    @Json(name = "items") val items: Int,
)
