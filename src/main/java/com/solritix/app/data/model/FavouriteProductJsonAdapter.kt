/*
 * Converts between JSON objects and FavouriteProduct without reflection, reading keys in any order
 * into nullable locals and constructing the product only after endObject. Six child adapters are
 * fetched from Moshi once per adapter instance, and the String one serves id, slug, title and
 * favouritedAt alike. Seven fields are required, while previewImage and priceKES accept either a
 * JSON null or an absent key. toJson emits all nine keys in declaration order.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class FavouriteProductJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FavouriteProduct>() {
  /**
   * Position in this list is the number selectName returns, so branches 0 to 8 below depend on
   * this exact order; for example favouritesCount is 5 and priceKES is 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "slug", "title", "category",
      "previewImage", "favouritesCount", "favouritedAt", "isFree", "priceKES")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val productCategoryAdapter: JsonAdapter<ProductCategory> =
      moshi.adapter(ProductCategory::class.java, emptySet(), "category")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "previewImage")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "favouritesCount")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isFree")

  /**
   * javaObjectType requests the boxed Double adapter, which passes a JSON null through as null
   * instead of failing the way the primitive double adapter does.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "priceKES")

  /**
   * 38 matches the built string exactly: 21 characters of prefix, 16 of the class name and one
   * parenthesis.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("FavouriteProduct").append(')') }

  public override fun fromJson(reader: JsonReader): FavouriteProduct {
    var id: String? = null
    var slug: String? = null
    var title: String? = null
    var category: ProductCategory? = null
    var previewImage: String? = null
    var favouritesCount: Int? = null
    var favouritedAt: String? = null
    var isFree: Boolean? = null
    var priceKES: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An unmatched name yields -1, which the last branch handles; every other result is an index
      // into options.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug",
            reader)
        2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        3 -> category = productCategoryAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("category", "category", reader)
        4 -> previewImage = nullableStringAdapter.fromJson(reader)
        // A JSON null here throws unexpectedNull immediately, whereas leaving the key out fails
        // only after the loop, through missingProperty.
        5 -> favouritesCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("favouritesCount", "favouritesCount", reader)
        6 -> favouritedAt = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("favouritedAt", "favouritedAt", reader)
        7 -> isFree = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFree",
            "isFree", reader)
        // A JSON null and an absent key both leave priceKES null, and the built object cannot tell
        // the two apart.
        8 -> priceKES = nullableDoubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Required locals are checked here rather than inside the loop, so keys may arrive in any
    // order, for example favouritedAt before id.
    reader.endObject()
    return FavouriteProduct(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        category = category ?: throw Util.missingProperty("category", "category", reader),
        previewImage = previewImage,
        favouritesCount = favouritesCount ?: throw Util.missingProperty("favouritesCount",
            "favouritesCount", reader),
        favouritedAt = favouritedAt ?: throw Util.missingProperty("favouritedAt", "favouritedAt",
            reader),
        isFree = isFree ?: throw Util.missingProperty("isFree", "isFree", reader),
        priceKES = priceKES,
    )
  }

  /**
   * The caller must pass a non-null value. Whether a null previewImage or priceKES shows up in the
   * output depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: FavouriteProduct?) {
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
    writer.name("favouritesCount")
    intAdapter.toJson(writer, value_.favouritesCount)
    writer.name("favouritedAt")
    stringAdapter.toJson(writer, value_.favouritedAt)
    writer.name("isFree")
    booleanAdapter.toJson(writer, value_.isFree)
    writer.name("priceKES")
    nullableDoubleAdapter.toJson(writer, value_.priceKES)
    writer.endObject()
  }
}
