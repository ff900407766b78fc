/*
 * Holds a required list of audit entries and a pagination block that may be null.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupleAuditEntry
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoupleAuditResponse(
    @Json(name = "entries") val entries: List<CoupleAuditEntry>,
    @Json(name = "pagination") val pagination: PaginationMeta?,
)
