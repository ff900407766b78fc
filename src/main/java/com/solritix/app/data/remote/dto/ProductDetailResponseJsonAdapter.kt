/*
 * Converts a JSON object with a single "product" member into ProductDetailResponse and back,
 * passing the nested value to the ProductDetail adapter obtained from Moshi. Reading scans every
 * name, keeps the last product seen and skips all other members. The result is built only after
 * the closing brace, so a missing or null product fails with a JsonDataException.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductDetailResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ProductDetailResponse>() {
  /**
   * Index 0 here is the product branch in fromJson, and -1 is any name not listed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("product")
  private val productDetailAdapter: JsonAdapter<ProductDetail> =
      moshi.adapter(ProductDetail::class.java, emptySet(), "product")

  override fun toString(): String =
      buildString(43) {
        append("GeneratedJsonAdapter(").append("ProductDetailResponse").append(')')
      }

  override fun fromJson(reader: JsonReader): ProductDetailResponse {
    var product: ProductDetail? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> product = productDetailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("product",
            "product", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProductDetailResponse(
        product = product ?: throw Util.missingProperty("product", "product", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProductDetailResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("product")
    productDetailAdapter.toJson(writer, value_.product)
    writer.endObject()
  }
}
