/*
 * Converts between CollectionItemCount and a JSON object holding a single "items" integer, using
 * the Int adapter from the supplied Moshi instance. Reading ignores unknown keys and fails if
 * "items" is absent or null; writing emits exactly that one key.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CollectionItemCountJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CollectionItemCount>() {
  /**
   * Index 0 of this list is the "items" branch in fromJson, so the two must stay in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "items")

  /**
   * Capacity 41 is the exact result length: a 21-character prefix, the 19-character class name and
   * 1 closing parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CollectionItemCount").append(')')
    }

  public override fun fromJson(reader: JsonReader): CollectionItemCount {
    var items: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> items = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CollectionItemCount(
      items = items ?: throw Util.missingProperty("items", "items", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CollectionItemCount?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    intAdapter.toJson(writer, value_.items)
    writer.endObject()
  }
}
