/*
 * Creator statuses, each read and written in JSON under its own name.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json

enum class CreatorStatus {
    @Json(name = "PENDING")
    PENDING,

    @Json(name = "APPROVED")
    APPROVED,

    @Json(name = "SUSPENDED")
    SUSPENDED,

    @Json(name = "BANNED")
    BANNED,
}
