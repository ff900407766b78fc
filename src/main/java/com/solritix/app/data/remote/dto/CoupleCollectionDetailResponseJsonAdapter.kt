/*
 * Converts CoupleCollectionDetailResponse to and from a JSON object holding a single "collection"
 * key. Reading delegates that value to the Moshi adapter for CoupleSharedCollection, skips any
 * other keys, and throws if the key is null or never appears. Writing emits only that one key.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupleSharedCollection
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
public class CoupleCollectionDetailResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<CoupleCollectionDetailResponse>() {
  /**
   * With only one name, selectName yields 0 for "collection" or -1 for anything else, which is why
   * the when has just two branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("collection")

  private val coupleSharedCollectionAdapter: JsonAdapter<CoupleSharedCollection> =
      moshi.adapter(CoupleSharedCollection::class.java, emptySet(), "collection")

  /**
   * The capacity 52 equals the built length: 21 for the prefix, 30 for the class name and 1 for
   * the parenthesis.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("CoupleCollectionDetailResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): CoupleCollectionDetailResponse {
    var collection: CoupleSharedCollection? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          collection = coupleSharedCollectionAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("collection", "collection", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"collection": null} the loop throws unexpectedNull. For {} the loop never runs, so
    // missingProperty is thrown here.
    return CoupleCollectionDetailResponse(
        collection = collection ?: throw Util.missingProperty("collection", "collection", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CoupleCollectionDetailResponse?) {
    // A null value is refused rather than written as JSON null; callers that need null output wrap
    // this adapter with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("collection")
    coupleSharedCollectionAdapter.toJson(writer, value_.collection)
    writer.endObject()
  }
}
