package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonClass

/**
 * Answer of me/notifications. No field of it is read, so its keys are skipped when parsing.
 */
@JsonClass(generateAdapter = true)
class NotificationsResponse
