/*
 * Converts FavouritesResponse to and from JSON with Moshi. fromJson walks the object's keys, hands
 * each known value to a per-type adapter built from the Moshi instance in the constructor, and
 * builds the response once the object closes. toJson writes the same three keys in a fixed order.
 * "success" must be present and non-null, while "data" and "error" may be absent or null and then
 * stay null.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FavouritesResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FavouritesResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "data", "error")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  private val favouritesDataAdapter: JsonAdapter<FavouritesData?> =
      moshi.adapter(FavouritesData::class.java, emptySet(), "data")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "error")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("FavouritesResponse").append(')') }

  override fun fromJson(reader: JsonReader): FavouritesResponse {
    var success: Boolean? = null
    var data: FavouritesData? = null
    var error: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options (0 success, 1 data, 2 error) or -1 for any
      // other key, so these branches must follow the order given to Options.of.
      when (reader.selectName(options)) {
        // A JSON null for success throws here instead of being stored.
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        1 -> data = favouritesDataAdapter.fromJson(reader)
        2 -> error = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the success key never appeared, missingProperty throws rather than building a response
    // with a guessed value.
    return FavouritesResponse(
      success = success ?: throw Util.missingProperty("success", "success", reader),
      data = data,
      error = error,
    )
  }

  override fun toJson(writer: JsonWriter, `value`: FavouritesResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.name("data")
    favouritesDataAdapter.toJson(writer, value.data)
    writer.name("error")
    stringAdapter.toJson(writer, value.error)
    writer.endObject()
  }
}
