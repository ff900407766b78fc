/*
 * Converts a JSON object with "items" and "pagination" keys to and from a CollectionsResponse,
 * passing each value to the adapter that the Moshi instance supplies for its declared type.
 * Reading walks the object once and matches each key against a fixed options table. A repeated key
 * keeps its last value, and unknown keys are skipped. Both values must be present and non-null, or
 * reading throws. Writing emits both keys in this order.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.Collection
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress(
    "DEPRECATION",
    "ArrayInDataClass",
    "RedundantVisibilityModifier",
    "UNUSED_ANONYMOUS_PARAMETER",
    "UnnecessaryOptInAnnotation",
    "unused",
)
public class CollectionsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<CollectionsResponse>() {
  /**
   * The indices drive the when in fromJson: 0 is items and 1 is pagination. Reordering these names
   * without changing the branches would swap the fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items", "pagination")

  private val listOfCollectionAdapter: JsonAdapter<List<Collection>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Collection::class.java),
      emptySet(), "items")

  private val paginationMetaAdapter: JsonAdapter<PaginationMeta> =
      moshi.adapter(PaginationMeta::class.java, emptySet(), "pagination")

  /**
   * The capacity 41 equals the built length: 21 for the prefix, 19 for the class name and 1 for
   * the parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CollectionsResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): CollectionsResponse {
    var items: List<Collection>? = null
    var pagination: PaginationMeta? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          items = listOfCollectionAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("items", "items", reader)
        }
        1 -> {
          pagination = paginationMetaAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("pagination", "pagination", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key leaves its local null, so missingProperty is thrown here. An explicit JSON
    // null was already rejected by unexpectedNull inside the loop.
    return CollectionsResponse(
        items = items ?: throw Util.missingProperty("items", "items", reader),
        pagination = pagination ?: throw Util.missingProperty("pagination", "pagination", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CollectionsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfCollectionAdapter.toJson(writer, value_.items)
    writer.name("pagination")
    paginationMetaAdapter.toJson(writer, value_.pagination)
    writer.endObject()
  }
}
