/*
 * Holds the list of shared items under the "items" key, and that list is non-nullable.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupleSharedItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoupleCollectionItemsResponse(
    @Json(name = "items") val items: List<CoupleSharedItem>,
)
