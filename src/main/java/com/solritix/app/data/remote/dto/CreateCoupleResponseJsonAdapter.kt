/*
 * Converts CreateCoupleResponse to and from a JSON object keyed by "couple", delegating the value
 * to a Couple adapter from the supplied Moshi. fromJson skips unknown names and accepts a result
 * only when "couple" was read as non-null. toJson writes that single key.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.Couple
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CreateCoupleResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateCoupleResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("couple")

  private val coupleAdapter: JsonAdapter<Couple> = moshi.adapter(Couple::class.java, emptySet(),
      "couple")

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("CreateCoupleResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): CreateCoupleResponse {
    var couple: Couple? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null throws unexpectedNull right here. A key that never appears leaves
        // couple null and is reported as missingProperty once the object ends.
        0 -> couple = coupleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("couple", "couple",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreateCoupleResponse(
        couple = couple ?: throw Util.missingProperty("couple", "couple", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CreateCoupleResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("couple")
    coupleAdapter.toJson(writer, value_.couple)
    writer.endObject()
  }
}
