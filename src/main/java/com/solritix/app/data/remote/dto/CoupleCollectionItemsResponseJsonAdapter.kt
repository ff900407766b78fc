/*
 * Converts between CoupleCollectionItemsResponse and a JSON object that holds an "items" array.
 * fromJson reads the object's names in one pass and hands the "items" value to a list adapter
 * taken from the Moshi instance when this adapter is built. It skips every other name and builds
 * the response only after the object closes. toJson writes the same one-name shape back. Both
 * fields are set at construction and only read after that.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupleSharedItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CoupleCollectionItemsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CoupleCollectionItemsResponse>() {
  /**
   * selectName returns 0 for "items", which is this list's only entry, and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  /**
   * Each list element is converted by whatever adapter Moshi resolves for CoupleSharedItem.
   */
  private val listOfCoupleSharedItemAdapter: JsonAdapter<List<CoupleSharedItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CoupleSharedItem::class.java),
      emptySet(), "items")

  /**
   * The capacity of 51 is the exact length of the built text: 21 + 29 + 1 characters.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("CoupleCollectionItemsResponse").append(')') }

  override fun fromJson(reader: JsonReader): CoupleCollectionItemsResponse {
    // Null means "not seen yet". If "items" appears twice, the later value overwrites the earlier
    // one.
    var items: List<CoupleSharedItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for "items" fails here instead of being treated as absent.
          items = listOfCoupleSharedItemAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("items", "items", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, nested arrays and objects included, so the next
          // hasNext/selectName starts at a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This runs only after the object has closed. If "items" never appeared, missingProperty stops
    // parsing with an error, while an empty array gives an empty list.
    return CoupleCollectionItemsResponse(
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CoupleCollectionItemsResponse?) {
    if (value_ == null) {
      // A null response object is refused outright. Callers that need to write null must wrap this
      // adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfCoupleSharedItemAdapter.toJson(writer, value_.items)
    writer.endObject()
  }

}
