/*
 * Switch modes, each serialized as a JSON string equal to its constant name.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json

enum class WallpaperSwitchMode {
    @Json(name = "MANUAL")
    MANUAL,

    @Json(name = "TIME_BASED")
    TIME_BASED,

    @Json(name = "MEMORY_BASED")
    MEMORY_BASED;
}
