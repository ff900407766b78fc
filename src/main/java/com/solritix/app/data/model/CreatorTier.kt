/*
 * Creator tiers, each read and written in JSON under its own name.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json

enum class CreatorTier {
    @Json(name = "BASIC")
    BASIC,

    @Json(name = "VERIFIED")
    VERIFIED,

    @Json(name = "PRO")
    PRO,

    @Json(name = "PARTNER")
    PARTNER,
}
