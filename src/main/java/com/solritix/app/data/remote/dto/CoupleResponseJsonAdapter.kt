/*
 * Converts between CoupleResponse and a JSON object with an optional "couple" value. fromJson
 * reads the names once and decodes "couple" through a nullable adapter from Moshi. Unlike the
 * required-field responses, it performs no null or missing checks, so both cases produce a
 * response with a null couple. toJson always writes the "couple" name and delegates its value to
 * the same adapter.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.Couple
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CoupleResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CoupleResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("couple")

  private val nullableCoupleAdapter: JsonAdapter<Couple?> = moshi.adapter(Couple::class.java,
      emptySet(), "couple")

  /**
   * 36 = 21 + 14 + 1 characters.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CoupleResponse").append(')') }

  override fun fromJson(reader: JsonReader): CoupleResponse {
    // Null stays the result if "couple" is absent. A repeated name keeps the last value.
    var couple: Couple? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> couple = nullableCoupleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No missingProperty check is needed because the field type is nullable.
    return CoupleResponse(
        couple = couple
    )
  }

  override fun toJson(writer: JsonWriter, value_: CoupleResponse?) {
    // Even though the field may be null, the response object itself must not be null here.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("couple")
    nullableCoupleAdapter.toJson(writer, value_.couple)
    writer.endObject()
  }

}
