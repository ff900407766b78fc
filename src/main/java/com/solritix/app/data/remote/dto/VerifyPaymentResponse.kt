package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.UserSubscription
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// 支付验证完成后返回已验证的支付和订阅信息。
@JsonClass(generateAdapter = true)
data class VerifyPaymentResponse(
    @Json(name = "payment") val payment: SubscriptionPaymentDetail? = null,
    @Json(name = "subscription") val subscription: UserSubscription? = null,
    @Json(name = "message") val message: String? = null,
    @Json(name = "error") val error: String? = null
)
