package com.solritix.app.data.model

import com.squareup.moshi.JsonClass

/**
 * A user's profile object. No field of it is read, so its keys are skipped when parsing.
 */
@JsonClass(generateAdapter = true)
class UserProfile
