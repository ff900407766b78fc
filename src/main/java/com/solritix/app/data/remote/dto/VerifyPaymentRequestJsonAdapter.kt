/*
 * Converts VerifyPaymentRequest to and from a JSON object holding one "paymentId" string, using
 * Moshi's streaming reader and writer. fromJson matches each key against a prebuilt options table,
 * skips unknown keys, and throws if paymentId is null or never appears. toJson rejects a null
 * value and otherwise writes the single field.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class VerifyPaymentRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VerifyPaymentRequest>() {
  /**
   * selectName returns 0 for "paymentId" and -1 for any other key, which drives the when branches
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("paymentId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "paymentId")

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("VerifyPaymentRequest").append(')') }

  public override fun fromJson(reader: JsonReader): VerifyPaymentRequest {
    var paymentId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here instead of being stored, because the property is
        // non-null.
        0 -> paymentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentId",
            "paymentId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, paymentId is still null, so missingProperty throws rather than
    // building an object with a missing ID.
    return VerifyPaymentRequest(
        paymentId = paymentId ?: throw Util.missingProperty("paymentId", "paymentId", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: VerifyPaymentRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paymentId")
    stringAdapter.toJson(writer, value.paymentId)
    writer.endObject()
  }
}
