/*
 * Reads and writes PaymentListResponse as a JSON object whose single required member is the
 * payments array. A List adapter for SubscriptionPaymentDetail is built once from Moshi and
 * handles each element. fromJson scans the object, skips any other keys, and constructs the
 * response only after the closing brace.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PaymentListResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentListResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("payments")

    private val paymentsAdapter: JsonAdapter<List<SubscriptionPaymentDetail>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SubscriptionPaymentDetail::class.java),
            emptySet(), "payments")

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("PaymentListResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): PaymentListResponse {
        var payments: List<SubscriptionPaymentDetail>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for payments throws here, and an absent key throws after
                    // endObject. An empty array is therefore the only accepted way to express no
                    // payments.
                    payments = paymentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payments", "payments",
                            reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PaymentListResponse(
            payments = payments ?: throw Util.missingProperty("payments", "payments", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PaymentListResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("payments")
        // Each element's output shape is decided by SubscriptionPaymentDetail's own adapter,
        // reached through the list adapter.
        paymentsAdapter.toJson(writer, value_.payments)
        writer.endObject()
    }
}
