package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupleSharedCollection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 💕 کالکشنی که بک‌اند در پاسخ ساخت کالکشن برمی‌گرداند.
 */
@JsonClass(generateAdapter = true)
data class CreateCoupleCollectionResponse(
    @Json(name = "collection") val collection: CoupleSharedCollection
)
