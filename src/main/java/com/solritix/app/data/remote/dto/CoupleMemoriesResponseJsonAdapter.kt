/*
 * Converts between CoupleMemoriesResponse and a JSON object with a "memories" array. fromJson
 * reads the object's names in one pass, sends "memories" to a list adapter obtained from Moshi
 * when constructed, skips the rest, and builds the response after the object ends. toJson mirrors
 * this, writing the one name followed by the list. Both fields are created at construction and
 * never reassigned.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupleMemory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CoupleMemoriesResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CoupleMemoriesResponse>() {
  /**
   * selectName yields 0 for "memories" and -1 for every other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("memories")

  /**
   * Individual CoupleMemory elements are handled by the adapter Moshi resolves for that class.
   */
  private val listOfCoupleMemoryAdapter: JsonAdapter<List<CoupleMemory>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CoupleMemory::class.java),
      emptySet(), "memories")

  /**
   * 44 is the exact length: 21 + 22 + 1 characters.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("CoupleMemoriesResponse").append(')') }

  override fun fromJson(reader: JsonReader): CoupleMemoriesResponse {
    // Null until "memories" is read. A repeated name keeps the last value.
    var memories: List<CoupleMemory>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null value is rejected instead of becoming an empty list.
          memories = listOfCoupleMemoryAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("memories", "memories", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consumes the entire unknown value, including nested structures.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing "memories" name fails only at this point. An empty array passes as an empty list.
    return CoupleMemoriesResponse(
        memories = memories ?: throw Util.missingProperty("memories", "memories", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CoupleMemoriesResponse?) {
    // A null response cannot be written without a nullSafe() wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("memories")
    listOfCoupleMemoryAdapter.toJson(writer, value_.memories)
    writer.endObject()
  }

}
