/*
 * Reads and writes FavouritesData, a page of FavouriteProduct entries with five required keys.
 * fromJson collects each key into a nullable local so it can tell an absent key from a present
 * one, then builds the data class once the object ends. toJson writes all five keys in a fixed
 * order. One Int adapter serves total, page and pageSize.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.FavouriteProduct
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FavouritesDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FavouritesData>() {
  /**
   * The order of these names fixes the indices 0 to 4 that selectName returns and that the when
   * branches below match on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("favourites", "total", "page",
      "pageSize", "hasMore")

  private val listOfFavouriteProductAdapter: JsonAdapter<List<FavouriteProduct>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FavouriteProduct::class.java),
      emptySet(), "favourites")

  /**
   * Resolved for the primitive int type and reused for page and pageSize as well as total.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "total")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "hasMore")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("FavouritesData").append(')') }

  override fun fromJson(reader: JsonReader): FavouritesData {
    var favourites: List<FavouriteProduct>? = null
    // These boxed locals stay null until their key is read, which is how a missing key is detected
    // after the loop.
    var total: Int? = null
    var page: Int? = null
    var pageSize: Int? = null
    var hasMore: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          favourites = listOfFavouriteProductAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("favourites", "favourites", reader)
        }
        1 -> {
          total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
        }
        2 -> {
          page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
        }
        3 -> {
          pageSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageSize", "pageSize",
              reader)
        }
        4 -> {
          hasMore = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasMore", "hasMore",
              reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required keys are checked in argument order, so if both "total" and "page" are absent the
    // error names "total". For example, {"favourites":[],"total":0,"page":1,"pageSize":20} throws
    // missingProperty for hasMore.
    return FavouritesData(
      favourites = favourites ?: throw Util.missingProperty("favourites", "favourites", reader),
      total = total ?: throw Util.missingProperty("total", "total", reader),
      page = page ?: throw Util.missingProperty("page", "page", reader),
      pageSize = pageSize ?: throw Util.missingProperty("pageSize", "pageSize", reader),
      hasMore = hasMore ?: throw Util.missingProperty("hasMore", "hasMore", reader)
    )
  }

  /**
   * Keys are written in declaration order, whatever order they were read in.
   */
  override fun toJson(writer: JsonWriter, value_: FavouritesData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("favourites")
    listOfFavouriteProductAdapter.toJson(writer, value_.favourites)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.name("page")
    intAdapter.toJson(writer, value_.page)
    writer.name("pageSize")
    intAdapter.toJson(writer, value_.pageSize)
    writer.name("hasMore")
    booleanAdapter.toJson(writer, value_.hasMore)
    writer.endObject()
  }
}
