package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Seller summary attached to a product.
 */
@JsonClass(generateAdapter = true)
data class ProductSeller(

    @Json(name = "id")
    val id: String,

    @Json(name = "email")
    val email: String?,

    @Json(name = "displayName")
    val displayName: String?,

    @Json(name = "username")
    val username: String? = null,

    @Json(name = "avatarUrl")
    val avatarUrl: String?,

    @Json(name = "phoneNumber")
    val phoneNumber: String?,

    @Json(name = "whatsappNumber")
    val whatsappNumber: String?,

    @Json(name = "contactEmail")
    val contactEmail: String?,

    @Json(name = "lipiaEnabled")
    val lipiaEnabled: Boolean?
)
