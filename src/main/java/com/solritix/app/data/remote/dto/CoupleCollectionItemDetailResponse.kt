/*
 * Wraps one shared item under the required "item" key; a missing or null value fails parsing.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupleSharedItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoupleCollectionItemDetailResponse(
    @Json(name = "item") val item: CoupleSharedItem,
)
