/*
 * Maps AssetsResponse to and from a JSON object with two required members, items and pagination,
 * each handled by a Moshi adapter for its type. fromJson reads members in any order and skips
 * unknown ones. It throws if either member is null or missing. toJson writes items and then
 * pagination.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CreatorAsset
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
class AssetsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AssetsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items", "pagination")

  /**
   * Built from a parameterized List<CreatorAsset> type, so Moshi supplies an element adapter for
   * CreatorAsset instead of reading untyped elements.
   */
  private val listOfCreatorAssetAdapter: JsonAdapter<List<CreatorAsset>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CreatorAsset::class.java),
      emptySet(), "items")

  private val paginationMetaAdapter: JsonAdapter<PaginationMeta> =
      moshi.adapter(PaginationMeta::class.java, emptySet(), "pagination")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("AssetsResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): AssetsResponse {
    var items: List<CreatorAsset>? = null
    var pagination: PaginationMeta? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          items = listOfCreatorAssetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
              "items", reader)
        }
        1 -> {
          pagination = paginationMetaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pagination",
              "pagination", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both checks run after endObject. When both members are absent, the error names items,
    // because it is evaluated first.
    return AssetsResponse(
      items = items ?: throw Util.missingProperty("items", "items", reader),
      pagination = pagination ?: throw Util.missingProperty("pagination", "pagination", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AssetsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfCreatorAssetAdapter.toJson(writer, value_.items)
    writer.name("pagination")
    paginationMetaAdapter.toJson(writer, value_.pagination)
    writer.endObject()
  }
}
