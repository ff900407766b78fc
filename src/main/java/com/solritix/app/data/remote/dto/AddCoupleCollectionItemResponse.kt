/*
 * Wraps one required CoupleSharedItem, read and written under the JSON key "item", with no default
 * value.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupleSharedItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddCoupleCollectionItemResponse(
    @Json(name = "item")
    val item: CoupleSharedItem,
)
