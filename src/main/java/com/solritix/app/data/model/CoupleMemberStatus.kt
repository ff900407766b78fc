/*
 * Membership states, read and written as their exact constant names.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json

enum class CoupleMemberStatus {
    @Json(name = "ACTIVE") ACTIVE,
    @Json(name = "LEFT") LEFT,
    @Json(name = "REMOVED") REMOVED,
}
