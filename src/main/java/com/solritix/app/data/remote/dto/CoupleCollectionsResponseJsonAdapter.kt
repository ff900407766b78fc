/*
 * Converts between CoupleCollectionsResponse and a JSON object that holds a "collections" array.
 * fromJson scans the object's names once and passes the "collections" value to a list adapter
 * resolved from Moshi at construction. It skips unknown names and creates the response once the
 * object has closed. toJson writes that single name and delegates the array to the same list
 * adapter. The options and list adapter are fixed at construction.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupleSharedCollection
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CoupleCollectionsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CoupleCollectionsResponse>() {
  /**
   * Index 0 matches "collections", and selectName gives -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("collections")

  /**
   * Decoding each CoupleSharedCollection element is left to the adapter Moshi supplies for that
   * type.
   */
  private val listOfCoupleSharedCollectionAdapter: JsonAdapter<List<CoupleSharedCollection>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CoupleSharedCollection::class.java),
      emptySet(), "collections")

  /**
   * 47 = 21 + 25 + 1, the length of the text appended below.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("CoupleCollectionsResponse").append(')') }

  override fun fromJson(reader: JsonReader): CoupleCollectionsResponse {
    // Stays null until the name is read. A duplicate "collections" entry replaces the first one.
    var collections: List<CoupleSharedCollection>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is an error here, distinct from the name being absent.
          collections = listOfCoupleSharedCollectionAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("collections", "collections", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The whole unknown value is consumed, however deeply nested, so the loop stays aligned
          // on names.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A body without "collections" fails here, after the whole object has been read. An empty
    // array is valid and yields an empty list.
    return CoupleCollectionsResponse(
        collections = collections ?: throw Util.missingProperty("collections", "collections",
        reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CoupleCollectionsResponse?) {
    // Writing a null response is refused; a nullSafe() wrapper is needed for that.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("collections")
    listOfCoupleSharedCollectionAdapter.toJson(writer, value_.collections)
    writer.endObject()
  }

}
