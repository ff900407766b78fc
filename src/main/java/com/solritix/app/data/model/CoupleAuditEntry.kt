package com.solritix.app.data.model

import com.squareup.moshi.JsonClass

/**
 * One entry of a couple's audit log. No field of it is read, so its keys are skipped when parsing.
 */
@JsonClass(generateAdapter = true)
class CoupleAuditEntry
