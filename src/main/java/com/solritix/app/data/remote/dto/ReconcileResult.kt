/*
 * Parses one payment's reconciliation outcome: status change, subscription activation, receipt and
 * error.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only error has a default (null), so a response may omit that key.
 */
@JsonClass(generateAdapter = true)
data class ReconcileResult(
    @Json(name = "paymentId") val paymentId: String,
    @Json(name = "previousStatus") val previousStatus: String,
    @Json(name = "newStatus") val newStatus: String,
    @Json(name = "subscriptionActivated") val subscriptionActivated: Boolean,
    @Json(name = "mpesaReceipt") val mpesaReceipt: String?,
    @Json(name = "error") val error: String? = null,
)
