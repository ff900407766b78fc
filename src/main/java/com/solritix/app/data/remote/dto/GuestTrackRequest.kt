/*
 * Defines the JSON body for a guest tracking call: a required device id and action, optional
 * device and location details, and a platform that defaults to "android".
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Because platform and the nullable fields have defaults, the generated adapter must track which
 * keys were present.
 */
@JsonClass(generateAdapter = true)
data class GuestTrackRequest(
    @Json(name = "deviceId") val deviceId: String,
    @Json(name = "deviceFingerprint") val deviceFingerprint: String? = null,
    @Json(name = "ipAddress") val ipAddress: String? = null,
    @Json(name = "country") val country: String? = null,
    @Json(name = "city") val city: String? = null,
    @Json(name = "deviceModel") val deviceModel: String? = null,
    @Json(name = "osVersion") val osVersion: String? = null,
    @Json(name = "appVersion") val appVersion: String? = null,
    @Json(name = "platform") val platform: String = "android",
    @Json(name = "action") val action: String,
    @Json(name = "metadata") val metadata: Map<String, String>? = null,
)
