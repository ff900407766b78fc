package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// 存储支付 ID 的验证请求 DTO。
@JsonClass(generateAdapter = true)
data class VerifyPaymentRequest(
    @Json(name = "paymentId") val paymentId: String
)
