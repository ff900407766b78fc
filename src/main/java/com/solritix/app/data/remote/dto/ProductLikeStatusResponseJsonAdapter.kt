/*
 * Converts ProductLikeStatusResponse objects to and from JSON objects with the keys success, data
 * and error, using adapters obtained from the given Moshi instance. fromJson skips unknown keys
 * and tracks in a bit mask whether data and error were present. It then calls the plain
 * constructor when both were present, and otherwise a cached reflective constructor that applies
 * defaults. toJson writes every key in a fixed order.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductLikeStatusResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ProductLikeStatusResponse>() {
  /**
   * The positions here, 0 for success, 1 for data and 2 for error, are the indices the when in
   * fromJson matches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "data", "error")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "success")

  private val nullableProductLikeStatusDataAdapter: JsonAdapter<ProductLikeStatusData?> =
      moshi.adapter<ProductLikeStatusData?>(ProductLikeStatusData::class.java, emptySet(), "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "error")

  /**
   * Looked up once on the first read that lacks data or error, then cached. Volatile publishes the
   * stored value to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<ProductLikeStatusResponse>? = null

  /**
   * A capacity of 47 is the exact length of the built string.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ProductLikeStatusResponse").append(')') }

  override fun fromJson(reader: JsonReader): ProductLikeStatusResponse {
    var success: Boolean? = null
    var data: ProductLikeStatusData? = null
    var error: String? = null
    // Bit 1 stands for data and bit 2 for error. A bit that stays set tells the constructor to use
    // that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null for success fails here. An absent success key fails after the loop.
        0 -> success = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("success", "success", reader)
        1 -> {
          data = nullableProductLikeStatusDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          error = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffff9 only when bits 1 and 2 were both cleared. For example,
    // {"success":false,"error":"x"} clears only bit 2, which gives 0xfffffffb, so data falls back
    // to its default through the else branch.
    if (mask0 == 0xfffffff9.toInt()) {
      return ProductLikeStatusResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        data = data,
        error = error
      )
    } else {
      // The constructor's parameter list is the three properties followed by the int mask and a
      // marker.
      val localConstructor: Constructor<ProductLikeStatusResponse> =
          this.constructorRef ?:
          ProductLikeStatusResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          ProductLikeStatusData::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          success ?: throw Util.missingProperty("success", "success", reader),
          data,
          error,
          mask0,
          null
      )
    }
  }

  /**
   * Every call writes all three names, even when data or error is null.
   */
  override fun toJson(writer: JsonWriter, value_: ProductLikeStatusResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("data")
    nullableProductLikeStatusDataAdapter.toJson(writer, value_.data)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
