/*
 * Lists the asset states Moshi reads and writes by name; each @Json name matches its constant
 * exactly.
 */
package com.solritix.app.data.model

import com.squareup.moshi.Json

enum class AssetStatus { @Json(name = "DRAFT") DRAFT, @Json(name = "PENDING_REVIEW") PENDING_REVIEW, @Json(name = "APPROVED") APPROVED, @Json(name = "REJECTED") REJECTED, @Json(name = "PUBLISHED") PUBLISHED, @Json(name = "UNPUBLISHED") UNPUBLISHED, @Json(name = "DELETED") DELETED }
