/*
 * Reads and writes CoupleCollectionItemDetailResponse as a JSON object whose only known key is
 * "item", passing that value through the Moshi adapter for CoupleSharedItem. Other keys are
 * skipped, and a null or absent item makes reading throw.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupleSharedItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress(
    "DEPRECATION",
    "ArrayInDataClass",
    "RedundantVisibilityModifier",
    "UNUSED_ANONYMOUS_PARAMETER",
    "UnnecessaryOptInAnnotation",
    "unused",
)
public class CoupleCollectionItemDetailResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<CoupleCollectionItemDetailResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("item")

  private val coupleSharedItemAdapter: JsonAdapter<CoupleSharedItem> =
      moshi.adapter(CoupleSharedItem::class.java, emptySet(), "item")

  /**
   * The capacity 56 equals the built length: 21 for the prefix, 34 for the class name and 1 for
   * the parenthesis.
   */
  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("CoupleCollectionItemDetailResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): CoupleCollectionItemDetailResponse {
    var item: CoupleSharedItem? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // If the object repeats "item", each occurrence is parsed and the last one wins.
          item = coupleSharedItemAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("item", "item", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed. skipName consumes the unmatched key and skipValue its whole
          // value, nested objects included, so the next hasNext sees the following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CoupleCollectionItemDetailResponse(
        item = item ?: throw Util.missingProperty("item", "item", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CoupleCollectionItemDetailResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("item")
    coupleSharedItemAdapter.toJson(writer, value_.item)
    // Only the single key is written, so unknown keys skipped while reading are lost on a round
    // trip.
    writer.endObject()
  }
}
