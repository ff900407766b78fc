/*
 * Converts a JSON object with four string fields into a ProductComment and back, using Moshi's
 * streaming reader and writer. fromJson accepts the keys in any order by matching each name
 * against options by index, skips unknown keys, and requires all four fields. An explicit JSON
 * null fails at once, while an absent key fails only after the object closes. toJson always writes
 * the same four keys in a fixed order and rejects a null value. A single String adapter serves
 * every field.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductCommentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProductComment>() {
  /**
   * selectName returns a position in this list, so the order here must match the numbered branches
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "message",
      "createdAt",
      "user")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * The capacity of 36 is the exact length of the result: 21 + 14 + 1 characters.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ProductComment").append(')')
      }

  override fun fromJson(reader: JsonReader): ProductComment {
    // Null means the field has not been seen yet; a repeated key simply overwrites the earlier
    // value.
    var id: String? = null
    var message: String? = null
    var createdAt: String? = null
    var user: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present but holds JSON null throws here, before the loop ends.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        2 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "createdAt", reader)
        3 -> user = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be consumed so that the next read lands on a name.
          reader.skipValue()
        }
      }
    }
    // The object is closed before validation, so the reader has moved past it when a missing field
    // is reported.
    reader.endObject()
    // For example, {"id":"1","message":"hi","createdAt":"x"} gets through the loop but throws
    // missingProperty for user here.
    return ProductComment(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
        user = user ?: throw Util.missingProperty("user", "user", reader),
    )
  }

  /**
   * The parameter is nullable in JsonAdapter's signature, so null has to be rejected explicitly;
   * wrapping the adapter with nullSafe writes JSON null instead.
   */
  override fun toJson(writer: JsonWriter, value_: ProductComment?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.name("user")
    stringAdapter.toJson(writer, value_.user)
    writer.endObject()
  }
}
