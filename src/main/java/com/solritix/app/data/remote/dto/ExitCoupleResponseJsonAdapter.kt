/*
 * Reads and writes ExitCoupleResponse as a JSON object with one required string key, "message".
 * Other keys are skipped on read, and only "message" is written.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ExitCoupleResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ExitCoupleResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ExitCoupleResponse").append(')') }

  override fun fromJson(reader: JsonReader): ExitCoupleResponse {
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null fails at once with unexpectedNull. A missing key is caught after
          // endObject with missingProperty, so both cases throw instead of returning a response.
          message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
              "message", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ExitCoupleResponse(
      message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ExitCoupleResponse?) {
    // Null values are rejected here. Callers that need null output must wrap the adapter with
    // nullSafe(), which handles null before this method is reached.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
