/*
 * Converts ProductsResponse to and from JSON with Moshi, using a list adapter for items, an Int
 * adapter for total and a ProductPaginationMeta adapter for pagination. No field has a default, so
 * fromJson needs no bit mask and always calls the plain constructor.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ProductsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProductsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items", "total", "pagination")

  /**
   * A parameterized type keeps the element class, which a bare List class would lose to erasure.
   */
  private val listOfProductListItemAdapter: JsonAdapter<List<ProductListItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ProductListItem::class.java),
      emptySet(), "items")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "total")

  private val productPaginationMetaAdapter: JsonAdapter<ProductPaginationMeta> =
      moshi.adapter(ProductPaginationMeta::class.java, emptySet(), "pagination")

  /**
   * Capacity 38 matches 21 prefix characters, 16 for the class name and one closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ProductsResponse").append(')') }

  override fun fromJson(reader: JsonReader): ProductsResponse {
    var items: List<ProductListItem>? = null
    var total: Int? = null
    var pagination: ProductPaginationMeta? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws unexpectedNull at once, while a missing name is caught only
        // after the loop, by missingProperty.
        0 -> items = listOfProductListItemAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("items", "items", reader)
        1 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
            reader)
        2 -> pagination = productPaginationMetaAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("pagination", "pagination", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown names are skipped together with their whole values, nested ones included, so
          // extra fields do not stop the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProductsResponse(
        items = items ?: throw Util.missingProperty("items", "items", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader),
        pagination = pagination ?: throw Util.missingProperty("pagination", "pagination", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProductsResponse?) {
    // A null value is rejected here; callers that need to write null must use the nullSafe
    // wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfProductListItemAdapter.toJson(writer, value_.items)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.name("pagination")
    productPaginationMetaAdapter.toJson(writer, value_.pagination)
    writer.endObject()
  }
}
