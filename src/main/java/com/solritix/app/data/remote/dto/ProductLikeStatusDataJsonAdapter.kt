/*
 * Converts ProductLikeStatusData to and from a JSON object with the keys count and hasLiked, using
 * Int and Boolean adapters taken from the given Moshi instance. Both properties are required and
 * have no defaults, so fromJson always calls the constructor directly. toJson writes both keys in
 * a fixed order.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductLikeStatusDataJsonAdapter(moshi: Moshi) : JsonAdapter<ProductLikeStatusData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("count", "hasLiked")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "count")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "hasLiked")

  /**
   * A capacity of 43 is the exact length of the built string.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ProductLikeStatusData").append(')') }

  override fun fromJson(reader: JsonReader): ProductLikeStatusData {
    var count: Int? = null
    var hasLiked: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // Keys may come in any order and unknown keys are skipped. An explicit null for either key
        // throws at once.
        0 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count",
            reader)
        1 -> hasLiked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasLiked",
            "hasLiked", reader)
      }
    }
    reader.endObject()
    // This runs after the object closes. A key that never appeared throws missingProperty, which
    // names that key.
    return ProductLikeStatusData(
      count = count ?: throw Util.missingProperty("count", "count", reader),
      hasLiked = hasLiked ?: throw Util.missingProperty("hasLiked", "hasLiked", reader)
    )
  }

  /**
   * A null value_ is rejected rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: ProductLikeStatusData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.name("hasLiked")
    booleanAdapter.toJson(writer, value_.hasLiked)
    writer.endObject()
  }
}
