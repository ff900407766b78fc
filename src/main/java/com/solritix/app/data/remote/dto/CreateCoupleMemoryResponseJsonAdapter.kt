/*
 * Converts a CreateCoupleMemoryResponse to and from a JSON object whose only known key is
 * "memory", handing that value to a CoupleMemory adapter obtained from the supplied Moshi.
 * fromJson scans the object's names, skips any it doesn't know, and requires "memory" to be
 * present and non-null. toJson writes that one key back.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupleMemory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CreateCoupleMemoryResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateCoupleMemoryResponse>() {
  /**
   * selectName returns 0 for "memory" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("memory")

  private val coupleMemoryAdapter: JsonAdapter<CoupleMemory> =
      moshi.adapter(CoupleMemory::class.java, emptySet(), "memory")

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("CreateCoupleMemoryResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): CreateCoupleMemoryResponse {
    var memory: CoupleMemory? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once, while a missing key is caught only after the
        // object is closed.
        0 -> memory = coupleMemoryAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("memory", "memory", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreateCoupleMemoryResponse(
        memory = memory ?: throw Util.missingProperty("memory", "memory", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CreateCoupleMemoryResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("memory")
    coupleMemoryAdapter.toJson(writer, value_.memory)
    writer.endObject()
  }
}
