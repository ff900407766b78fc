/*
 * Converts SetActiveContentRequest to and from JSON with two keys: contentType, which must be
 * present and non-null, and itemId, which may be absent or null. Reading skips unknown keys and
 * fails on a missing or null contentType. Writing always emits both keys, so a null itemId comes
 * out as JSON null instead of being left out.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JSON adapter for SetActiveContentRequest.
 */
class SetActiveContentRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SetActiveContentRequest>() {
  private val options = JsonReader.Options.of("contentType", "itemId")

  private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "contentType")
  private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "itemId")

  override fun fromJson(reader: JsonReader): SetActiveContentRequest {
    var contentType: String? = null
    var itemId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          contentType = stringAdapter.fromJson(reader)
          // This guards against an explicit null; an absent key is caught after endObject instead.
          if (contentType == null) throw com.squareup.moshi.internal.Util.unexpectedNull("contentType", "contentType", reader)
        }
        // There is no null check here, so an absent itemId and a null itemId both leave it null in
        // the result.
        1 -> itemId = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    if (contentType == null) throw com.squareup.moshi.internal.Util.missingProperty("contentType", "contentType", reader)
    return SetActiveContentRequest(contentType, itemId)
  }

  override fun toJson(writer: JsonWriter, value: SetActiveContentRequest?) {
    if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("contentType")
    stringAdapter.toJson(writer, value.contentType)
    writer.name("itemId")
    nullableStringAdapter.toJson(writer, value.itemId)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SetActiveContentRequest)"
}
