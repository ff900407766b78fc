/*
 * Converts between CoupleMemoryDetailResponse and a JSON object whose "memory" value is a single
 * object, not a list. fromJson reads names until the object ends, decodes "memory" through a
 * CoupleMemory adapter resolved from Moshi at construction, and skips the rest. toJson writes the
 * one name and delegates its value to that same adapter.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupleMemory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CoupleMemoryDetailResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CoupleMemoryDetailResponse>() {
  /**
   * Index 0 stands for "memory", and unknown names give -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("memory")

  /**
   * Decoding the nested memory object is left to Moshi's adapter for CoupleMemory.
   */
  private val coupleMemoryAdapter: JsonAdapter<CoupleMemory> = moshi.adapter(CoupleMemory::class.java,
      emptySet(), "memory")

  /**
   * 48 = 21 + 26 + 1 characters.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("CoupleMemoryDetailResponse").append(')') }

  override fun fromJson(reader: JsonReader): CoupleMemoryDetailResponse {
    // Null means not yet read. A second "memory" entry overwrites the first.
    var memory: CoupleMemory? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // "memory": null is treated as an error, not as an absent value.
          memory = coupleMemoryAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("memory", "memory", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing "memory" name is reported here, after the object has closed.
    return CoupleMemoryDetailResponse(
        memory = memory ?: throw Util.missingProperty("memory", "memory", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CoupleMemoryDetailResponse?) {
    // Null input is refused; wrap the adapter in nullSafe() to allow it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("memory")
    coupleMemoryAdapter.toJson(writer, value_.memory)
    writer.endObject()
  }

}
