/*
 * Maps ProductFavouriteStatusData to and from a JSON object using Moshi's Int and Boolean
 * adapters. fromJson accepts the two names in any order and ignores others. It throws if either
 * value is null or absent. toJson always writes count first, then isFavourite.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductFavouriteStatusDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<ProductFavouriteStatusData>() {
  /**
   * Index 0 is count and 1 is isFavourite, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("count", "isFavourite")
  /**
   * Moshi's Int adapter rejects a fractional number such as 2.5 instead of truncating it.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isFavourite")

  /**
   * 21 + 26 + 1 = 48 characters, so the builder never grows.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ProductFavouriteStatusData").append(')') }

  override fun fromJson(reader: JsonReader): ProductFavouriteStatusData {
    var count: Int? = null
    var isFavourite: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count",
            reader)
        // A JSON null is rejected here, while a missing key is caught after the loop.
        1 -> isFavourite = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFavourite",
            "isFavourite", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Absent fields are reported only now, after the whole object has been consumed.
    reader.endObject()
    return ProductFavouriteStatusData(
        count = count ?: throw Util.missingProperty("count", "count", reader),
        isFavourite = isFavourite ?: throw Util.missingProperty("isFavourite", "isFavourite", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProductFavouriteStatusData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.name("isFavourite")
    booleanAdapter.toJson(writer, value_.isFavourite)
    writer.endObject()
  }
}
