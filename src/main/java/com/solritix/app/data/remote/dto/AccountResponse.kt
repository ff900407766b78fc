/*
 * Wraps the single required user account object that is read from the JSON key "account".
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountResponse(
    @Json(name = "account") val account: UserAccount
)
