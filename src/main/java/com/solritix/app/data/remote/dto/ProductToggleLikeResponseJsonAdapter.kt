/*
 * Converts ProductToggleLikeResponse to and from JSON with Moshi, handing each field to an adapter
 * taken from the given Moshi instance. fromJson reads the object once and records in a bit mask
 * which optional fields arrived. It then builds the result either with the plain constructor or
 * with a defaults constructor that is looked up by reflection and cached. toJson writes all three
 * names in a fixed order.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ProductToggleLikeResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProductToggleLikeResponse>() {
  /**
   * The order of names here sets the indices that selectName returns in fromJson: success is 0,
   * data is 1 and error is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "data", "error")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableProductToggleLikeDataAdapter: JsonAdapter<ProductToggleLikeData?> =
      moshi.adapter(ProductToggleLikeData::class.java, emptySet(), "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "error")

  /**
   * Looked up by reflection on first use and reused after that; volatile so a reference stored by
   * one thread is seen by others.
   */
  @Volatile
  private var constructorRef: Constructor<ProductToggleLikeResponse>? = null

  /**
   * Capacity 47 is the exact length: 21 prefix characters, 25 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ProductToggleLikeResponse").append(')') }

  override fun fromJson(reader: JsonReader): ProductToggleLikeResponse {
    var success: Boolean? = null
    var data: ProductToggleLikeData? = null
    var error: String? = null
    // All bits start set, and each optional field that is found clears its bit; any bit still set
    // asks the constructor for that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        1 -> {
          data = nullableProductToggleLikeDataAdapter.fromJson(reader)
          // Clear bit 1: "data" was present, so its default is not used.
          mask0 = mask0 and -3
        }
        2 -> {
          error = nullableStringAdapter.fromJson(reader)
          // Clear bit 2: "error" was present, so its default is not used.
          mask0 = mask0 and -5
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 1 and 2 from -1 gives -7, so both data and error arrived and the plain
    // constructor is enough; a body holding only success keeps -1 and takes the defaults path.
    if (mask0 == -7) {
      return ProductToggleLikeResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        data = data,
        error = error
      )
    } else {
      // The defaults constructor takes the normal parameters, then the Int mask, then a marker
      // argument, which is passed as null below.
      @Suppress("UNCHECKED_CAST")
      val constructorRef = this.constructorRef ?:
          ProductToggleLikeResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          ProductToggleLikeData::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return constructorRef.newInstance(
        success ?: throw Util.missingProperty("success", "success", reader),
        data,
        error,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ProductToggleLikeResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("data")
    nullableProductToggleLikeDataAdapter.toJson(writer, value_.data)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
