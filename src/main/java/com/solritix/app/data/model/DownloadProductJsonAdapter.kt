/*
 * Converts between JSON objects and DownloadProduct without reflection, using child adapters
 * fetched once from the Moshi instance at construction. fromJson reads keys in any order into
 * nullable locals and builds the product only after the object closes. Because of this, a required
 * key that is missing and one that is explicitly null fail with different errors. toJson writes
 * all five keys back in declaration order through the same child adapters.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DownloadProductJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DownloadProduct>() {
  /**
   * Position in this list is the number selectName returns, so the when branches in fromJson
   * depend on this exact order: id is 0 and previewImage is 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "slug", "title", "category",
      "previewImage")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val productCategoryAdapter: JsonAdapter<ProductCategory> =
      moshi.adapter(ProductCategory::class.java, emptySet(), "category")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "previewImage")

  /**
   * Capacity 37 is the exact length of the result: 21 characters of prefix, 15 of the class name
   * and one closing parenthesis.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("DownloadProduct").append(')') }

  public override fun fromJson(reader: JsonReader): DownloadProduct {
    var id: String? = null
    var slug: String? = null
    var title: String? = null
    var category: ProductCategory? = null
    var previewImage: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key appears twice, its last value wins, since each branch simply reassigns its
        // local.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug",
            reader)
        2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        3 -> category = productCategoryAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("category", "category", reader)
        4 -> previewImage = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DownloadProduct(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        category = category ?: throw Util.missingProperty("category", "category", reader),
        previewImage = previewImage,
    )
  }

  /**
   * Whether a null previewImage is written or dropped depends on the writer's serializeNulls
   * setting.
   */
  public override fun toJson(writer: JsonWriter, value_: DownloadProduct?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("slug")
    stringAdapter.toJson(writer, value_.slug)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("category")
    productCategoryAdapter.toJson(writer, value_.category)
    writer.name("previewImage")
    nullableStringAdapter.toJson(writer, value_.previewImage)
    writer.endObject()
  }
}
