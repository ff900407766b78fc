/*
 * Couple lifecycle states, read and written as the exact strings ACTIVE and DISSOLVED.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json

enum class CoupleStatus {
    @Json(name = "ACTIVE") ACTIVE,
    @Json(name = "DISSOLVED") DISSOLVED,
}
